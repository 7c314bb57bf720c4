/*
 * Exercises DBRoutines and the OracleRoutines and MSSQLRoutines its factories return, chosen by
 * the static DBRoutines.Database. The tests cover inserts that report a generated id, CLOB writes
 * and reads, and the mapping of vendor error numbers to internal codes. The oracle and mssql
 * helpers create the person table and set Database, so they run before any factory call.
 * resetDatabase puts that shared static back to DBMS_UNKNOW after each test.
 */
package com.quametia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.dx.sql.dataset.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Test;

import standin.MSSQLStandIn;
import standin.OracleStandIn;

public class DBRoutinesTest {

    /**
     * The id comes from seq.nextval, which the oracle helper creates, so a test's first two
     * inserts get ids 1 and 2.
     */
    private static final String INSERT = "INSERT INTO person (id, name, age) VALUES (seq.nextval, ?, ?)";

    @After
    public void resetDatabase() {
        // Database is static and decides which subclass every factory returns, so a dialect left
        // set here would carry into the next test.
        DBRoutines.Database = DBRoutines.DBMS_UNKNOW;
    }

    private static Connection oracle() throws SQLException {
        Connection con = OracleStandIn.connect();
        con.createStatement().execute("CREATE SEQUENCE seq; "
                + "CREATE TABLE person (id NUMBER PRIMARY KEY, name NVARCHAR2(50), age NUMBER, notes CLOB)");
        DBRoutines.Database = DBRoutines.DBMS_ORACLE;
        return con;
    }

    private static Connection mssql() throws SQLException {
        Connection con = MSSQLStandIn.connect();
        con.createStatement().execute("CREATE TABLE person (id INT IDENTITY PRIMARY KEY, name NVARCHAR(50), age INT)");
        DBRoutines.Database = DBRoutines.DBMS_MSSQL;
        return con;
    }

    /**
     * Sets name and age on the statement the factory prepared, and marks parameter 1 (the name) as
     * Unicode before executeInsert; assertRow later compares the Cyrillic names.
     */
    private static void insert(DBRoutines dbr, String name, int age) throws Exception {
        dbr.getPreparedStatement().setString(1, name);
        dbr.getPreparedStatement().setInt(2, age);
        dbr.setUnicodeColumns(new int[] {1});
        dbr.executeInsert();
    }

    private static void assertRow(Connection con, long id, String name, int age) throws SQLException {
        ResultSet rs = con.createStatement().executeQuery("SELECT name, age FROM person WHERE id = " + id);
        assertTrue(rs.next());
        assertEquals(name, rs.getString(1));
        assertEquals(age, rs.getInt(2));
    }

    @Test
    public void oracleInsertReturnsTheGeneratedId() throws Exception {
        Connection con = oracle();
        Database db = new Database(con);
        // With DBMS_ORACLE set, the factory gives OracleRoutines, and "ID" names the key column
        // whose generated value getGenID returns.
        DBRoutines first = DBRoutines.createDBRoutines(INSERT, db, "ID", 3);
        assertTrue(first instanceof OracleRoutines);
        insert(first, "Иван Петров", 30);
        assertEquals(1, first.getGenID());
        assertRow(con, 1, "Иван Петров", 30);

        DBRoutines second = DBRoutines.createDBRoutines(INSERT, db, "ID", 3);
        insert(second, "Мария", 25);
        assertEquals(2, second.getGenID());
        assertRow(con, 2, "Мария", 25);
    }

    @Test
    public void msSqlInsertReturnsTheIdentity() throws Exception {
        Connection con = mssql();
        Database db = new Database(con);
        String sql = "INSERT INTO person (name, age) VALUES (?, ?)";
        // On MS SQL the SQL names no id, so the IDENTITY column numbers the rows 1, 2;
        // MSSQLRoutines reports them even from the two-argument factory, which names no key
        // column.
        DBRoutines first = DBRoutines.createDBRoutines(sql, db, "id", 3);
        assertTrue(first instanceof MSSQLRoutines);
        insert(first, "Иван", 30);
        assertEquals(1, first.getGenID());
        DBRoutines second = DBRoutines.createDBRoutines(sql, db);
        insert(second, "Мария", 25);
        assertEquals(2, second.getGenID());
        assertRow(con, 2, "Мария", 25);
        assertTrue(DBRoutines.createDBRoutines() instanceof MSSQLRoutines);
    }

    @Test
    public void insertWithoutIdOnEachDbms() throws Exception {
        Connection con = oracle();
        // The id is written into the SQL, so nothing is generated; with DBMS_UNKNOW the factory
        // below returns DBRoutines itself, which inserts on the same connection.
        insert(DBRoutines.createDBRoutines("INSERT INTO person (id, name, age) VALUES (7, ?, ?)", new Database(con)), "А", 1);
        assertRow(con, 7, "А", 1);

        DBRoutines.Database = DBRoutines.DBMS_UNKNOW;
        DBRoutines plain = DBRoutines.createDBRoutines("INSERT INTO person (id, name, age) VALUES (8, ?, ?)", new Database(con));
        assertEquals(DBRoutines.class, plain.getClass());
        insert(plain, "Б", 2);
        assertRow(con, 8, "Б", 2);

        try {
            // A routine made without SQL has no statement, so executeInsert throws; the base class
            // and OracleRoutines each word the message their own way.
            DBRoutines.createDBRoutines().executeInsert();
            fail();
        } catch (Exception e) {
            assertEquals("DBRoutines: Statement not prepared!", e.getMessage());
        }
        DBRoutines.Database = DBRoutines.DBMS_ORACLE;
        try {
            DBRoutines.createDBRoutines().executeInsert();
            fail();
        } catch (Exception e) {
            assertEquals("OracleRoutines: a statement not prepared!", e.getMessage());
        }
    }

    /**
     * Hands the raw column object to getCLOB, which turns it into a String or null.
     */
    private static String readNotes(DBRoutines dbr, Connection con) throws Exception {
        PreparedStatement st = con.prepareStatement("SELECT notes FROM person WHERE id = 1");
        ResultSet rs = st.executeQuery();
        assertTrue(rs.next());
        return dbr.getCLOB(rs.getObject(1));
    }

    @Test
    public void clobIsWrittenAndReadBack() throws Exception {
        Connection con = oracle();
        con.createStatement().execute("INSERT INTO person (id, name) VALUES (1, 'a')");
        DBRoutines dbr = DBRoutines.createDBRoutines();
        dbr.setCLOB("person", "notes", "id = 1", "Кратък текст", true, con);
        assertEquals("Кратък текст", readNotes(dbr, con));

        // 3000 lines of "ред ", the number and a newline come to 25,890 characters, so setCLOB
        // must keep a large text as well as a short one.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 3000; i++)
            longText.append("ред ").append(i).append('\n');
        dbr.setCLOB("person", "notes", "id = 1", longText.toString(), true, con);
        assertEquals(longText.toString(), readNotes(dbr, con));

        // setCLOBToNull makes the read give null, getCLOB(null) gives null too, and a plain
        // DBRoutines answers with a fixed text instead of throwing.
        dbr.setCLOBToNull("person", "notes", "id = 1", con);
        assertNull(readNotes(dbr, con));
        assertNull(dbr.getCLOB(null));
        assertEquals("[DBRoutines]: unsupported feature", new DBRoutines().getCLOB("x"));
    }

    @Test
    public void internalErrorCodes() {
        // Each row is {vendor number, DBMS, expected code}: 2601 is a unique-index error only on
        // MS SQL and 1 only on Oracle, and under DBMS_UNKNOW the number 1 gives EC_UNKNOWN.
        int[][] cases = {
            {1, DBRoutines.DBMS_ORACLE, DBRoutines.EC_UNIQUE_INDEX_VIOLATED},
            {2291, DBRoutines.DBMS_ORACLE, DBRoutines.EC_PARENT_NOTFOUND},
            {2292, DBRoutines.DBMS_ORACLE, DBRoutines.EC_CHILD_RECORDS_FOUND},
            {2601, DBRoutines.DBMS_ORACLE, DBRoutines.EC_UNKNOWN},
            {2601, DBRoutines.DBMS_MSSQL, DBRoutines.EC_UNIQUE_INDEX_VIOLATED},
            {2627, DBRoutines.DBMS_MSSQL, DBRoutines.EC_PK_VIOLATED},
            {547, DBRoutines.DBMS_MSSQL, DBRoutines.EC_CHILD_RECORDS_FOUND},
            {1, DBRoutines.DBMS_MSSQL, DBRoutines.EC_UNKNOWN},
            {1, DBRoutines.DBMS_UNKNOW, DBRoutines.EC_UNKNOWN},
        };
        for (int[] c : cases)
            assertEquals(c[0] + "/" + c[1], c[2], DBRoutines.getInternalEC(c[0], c[1]));
    }
}
