// Stand-in for an MS SQL Server, which cannot be had here: a java.sql.Connection onto an in-memory
// H2 database in MSSQLServer mode. A statement prepared from MSSQLRoutines' "INSERT ... SELECT
// scope_identity() AS gen_id" runs the INSERT with the values bound on it when executeQuery is
// called, then answers the one-row result of the SELECT. Everything else passes through to H2.
package standin;

import static standin.PassThrough.pass;
import static standin.PassThrough.proxy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class MSSQLStandIn {
    private static final String SELECT_IDENTITY = " SELECT SCOPE_IDENTITY()";

    public static Connection connect() throws SQLException {
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:;MODE=MSSQLServer");
        return proxy(Connection.class, (p, m, a) -> m.getName().equals("prepareStatement") && a.length == 1
                ? statement(h2, (String) a[0]) : pass(h2, m, a));
    }

    private static PreparedStatement statement(Connection h2, String sql) throws SQLException {
        int select = sql.toUpperCase().lastIndexOf(SELECT_IDENTITY);
        if (select < 0)
            return h2.prepareStatement(sql);
        PreparedStatement insert = h2.prepareStatement(sql.substring(0, select));
        return proxy(PreparedStatement.class, (p, m, a) -> {
            if (!m.getName().equals("executeQuery"))
                return pass(insert, m, a);
            insert.executeUpdate();
            Statement query = h2.createStatement();
            query.closeOnCompletion();
            return query.executeQuery(sql.substring(select + 1));
        });
    }
}
