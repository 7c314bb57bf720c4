/*
 * Binds values of four kinds to a PreparedStatement through PreparedStatementParameter on an
 * in-memory H2 database and reads the inserted row back. A parameter whose value does not match
 * its declared kind is skipped, leaving the earlier binding of its column in place.
 */
package com.quametia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.Test;

public class PreparedStatementParameterTest {

    @Test
    public void bindsEachValueAndSkipsAWrongClass() throws Exception {
        // An unnamed in-memory H2 database lasts only as long as this connection.
        Connection con = DriverManager.getConnection("jdbc:h2:mem:");
        con.createStatement().execute("CREATE TABLE t (i INT, d DATE, s VARCHAR(20), b DECIMAL(10,2), x INT)");
        PreparedStatement pst = con.prepareStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?)");
        // Column 5 is bound to NULL first, so skipping the bad parameter leaves the NULL the final
        // check expects.
        pst.setNull(5, java.sql.Types.INTEGER);
        ArrayList params = new ArrayList();
        // A String declared as VALUE_INT, listed first to show a bad entry does not stop the rest
        // from being bound.
        params.add(new PreparedStatementParameter(5, PreparedStatementParameter.VALUE_INT, "not an int"));
        params.add(new PreparedStatementParameter(1, PreparedStatementParameter.VALUE_INT, Integer.valueOf(42)));
        params.add(new PreparedStatementParameter(2, PreparedStatementParameter.VALUE_DATE, Date.valueOf("2026-12-17")));
        params.add(new PreparedStatementParameter(3, PreparedStatementParameter.VALUE_STRING, "текст"));
        params.add(new PreparedStatementParameter(4, PreparedStatementParameter.VALUE_BIG_DECIMAL, new BigDecimal("12.50")));
        PreparedStatementParameter.setPreparedStatementParameters(pst, params);
        pst.executeUpdate();

        ResultSet rs = con.createStatement().executeQuery("SELECT * FROM t");
        assertTrue(rs.next());
        assertEquals(42, rs.getInt(1));
        assertEquals(Date.valueOf("2026-12-17"), rs.getDate(2));
        assertEquals("текст", rs.getString(3));
        // DECIMAL(10,2) keeps the scale, so 12.50 compares equal to the value read back, scale
        // included.
        assertEquals(new BigDecimal("12.50"), rs.getBigDecimal(4));
        assertNull(rs.getObject(5));
        con.close();
    }
}
