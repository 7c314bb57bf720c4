// Stand-in for JBuilder DataExpress's Database, which no registry serves: it only holds the JDBC
// connection it is given and hands it back, as DBRoutines.createDBRoutines asks for it.
package com.borland.dx.sql.dataset;

import java.sql.Connection;

public class Database {
    private Connection connection;

    public Database(Connection connection) {
        this.connection = connection;
    }

    public Connection getJdbcConnection() {
        return connection;
    }
}
