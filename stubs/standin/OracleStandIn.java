// Stand-in for an Oracle server, which cannot be had here: a java.sql.Connection onto an in-memory
// H2 database in Oracle mode, for OracleRoutines. Its statements are ojdbc8's
// OraclePreparedStatement (setFormOfUse is accepted); prepareCall("{call INSERT ... RETURNING col
// INTO ?}") runs the INSERT and hands the value generated for col back through the out parameter;
// empty_clob() works in SQL; a CLOB column read through a prepared or a plain statement comes back
// as an oracle.sql.CLOB, whose character output stream, once closed, stores the text in the row that
// a prepared "SELECT col FROM table WHERE ... FOR UPDATE" chose. Everything else passes through to
// H2.
package standin;

import static standin.PassThrough.pass;
import static standin.PassThrough.proxy;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;

import javax.sql.rowset.serial.SerialClob;
import java.util.regex.Pattern;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.CLOB;

public class OracleStandIn {
    private static final Pattern CALL = Pattern.compile("(?is)\\{\\s*call\\s+(.*)\\s+RETURNING\\s+(\\S+)\\s+INTO\\s+\\?\\s*\\}");
    private static final Pattern SELECT_FOR_UPDATE = Pattern.compile("(?is)\\s*SELECT\\s+(\\S+)\\s+FROM\\s+(\\S+)\\s+WHERE\\s+(.*)\\s+FOR\\s+UPDATE\\s*");

    public static Connection connect() throws SQLException {
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle");
        h2.createStatement().execute("CREATE ALIAS EMPTY_CLOB FOR 'standin.OracleStandIn.emptyClob'");
        return proxy(Connection.class, (p, m, a) -> {
            if (m.getName().equals("prepareStatement") && a.length == 1)
                return statement(h2, (String) a[0]);
            if (m.getName().equals("prepareCall") && a.length == 1)
                return call(h2, (String) a[0]);
            if (m.getName().equals("createStatement"))
                return statement(Statement.class, h2, (Statement) pass(h2, m, a), null);
            return pass(h2, m, a);
        });
    }

    /** The value of empty_clob() in SQL. */
    public static Clob emptyClob() throws SQLException {
        return new SerialClob(new char[0]);
    }

    private static PreparedStatement statement(Connection h2, String sql) throws SQLException {
        PreparedStatement st = h2.prepareStatement(sql);
        Matcher select = SELECT_FOR_UPDATE.matcher(sql);
        String update = select.matches()
                ? "UPDATE " + select.group(2) + " SET " + select.group(1) + " = ? WHERE " + select.group(3) : null;
        return statement(OraclePreparedStatement.class, h2, st, update);
    }

    /** A statement whose queries give CLOB columns as StandInCLOBs, written back by update. */
    private static <T extends Statement> T statement(Class<T> type, Connection h2, Statement st, String update) {
        return proxy(type, (p, m, a) -> {
            if (m.getName().equals("setFormOfUse"))
                return null;
            Object result = pass(st, m, a);
            return m.getName().equals("executeQuery") ? resultSet(h2, (ResultSet) result, update) : result;
        });
    }

    private static ResultSet resultSet(Connection h2, ResultSet rs, String update) {
        return proxy(ResultSet.class, (p, m, a) -> {
            Object value = pass(rs, m, a);
            if ((m.getName().equals("getClob") || m.getName().equals("getObject")) && value instanceof Clob) {
                Clob clob = (Clob) value;
                return new StandInCLOB(h2, clob.getSubString(1, (int) clob.length()), update);
            }
            return value;
        });
    }

    private static CallableStatement call(Connection h2, String sql) throws SQLException {
        Matcher call = CALL.matcher(sql);
        if (!call.matches())
            throw new SQLException("The stand-in only calls INSERT ... RETURNING col INTO ?: " + sql);
        PreparedStatement insert = h2.prepareStatement(call.group(1), new String[] {call.group(2)});
        int[] outIndex = {0};
        BigDecimal[] generated = {null};
        return proxy(OracleCallableStatement.class, (p, m, a) -> {
            switch (m.getName()) {
            case "registerOutParameter":
                outIndex[0] = (Integer) a[0];
                return null;
            case "setFormOfUse":
                return null;
            case "execute":
                insert.executeUpdate();
                try (ResultSet keys = insert.getGeneratedKeys()) {
                    generated[0] = keys.next() ? keys.getBigDecimal(1) : null;
                }
                return false;
            case "getBigDecimal":
                if (a.length == 1 && a[0].equals(outIndex[0]))
                    return generated[0];
            }
            return pass(insert, m, a);
        });
    }

    /** A CLOB holding the text read from H2, and written back by the UPDATE of its row. */
    private static class StandInCLOB extends CLOB {
        private final Connection h2;
        private final String text;
        private final String update;

        StandInCLOB(Connection h2, String text, String update) throws SQLException {
            super();
            this.h2 = h2;
            this.text = text;
            this.update = update;
        }

        public Reader getCharacterStream() {
            return new StringReader(text);
        }

        public Writer getCharacterOutputStream() throws SQLException {
            if (update == null)
                throw new SQLException("The CLOB was not selected FOR UPDATE");
            return new StringWriter() {
                public void close() throws IOException {
                    try (PreparedStatement st = h2.prepareStatement(update)) {
                        st.setString(1, toString());
                        st.executeUpdate();
                    } catch (SQLException e) {
                        throw new IOException(e);
                    }
                }
            };
        }
    }
}
