package com.quametia.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This implementation of the DBRoutines is suitable for the MS SQL Server.
 */
public class MSSQLRoutines extends DBRoutines {

	public MSSQLRoutines() {
		super();
	}
	/**
	 * Sets the INSERT statement.
	 * Appends  a SELECT statement used to retrieve a generated Id
	 * @param sql the INSERT statement
	 * @param con db connection
	 */
	public void setInsert(String sql, Connection con) throws SQLException {
		this.sql = sql + " SELECT scope_identity() AS gen_id";	
		pstmt = con.prepareStatement(this.sql);
	}	
	/**
	 * Executes the INSERT statement and retrives the generated Id
	 */
	public void executeInsert() throws SQLException, Exception {
		ResultSet rs = null;
		try {
			if (pstmt == null)
				throw new Exception(
						"MSSQLRoutines: Prepared statement not prepared!");
			rs = pstmt.executeQuery();
			if (rs.next())
				genID = rs.getInt("gen_id");
		} finally {
			if (rs != null)
				rs.close();
			pstmt.close();
		}
	}

}
