package com.quametia.db;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * DBRoutines class encapsulates some common database specific operations.
 * Supported databases: MS SQL, Oracle.
 */
public class DBRoutines {	
	
	public static final int DBMS_UNKNOW=0;
	public static final int DBMS_ORACLE=1;
	public static final int DBMS_MSSQL=2;
		
	public static final int EC_UNKNOWN=0;	
	public static final int EC_UNIQUE_INDEX_VIOLATED=1;
	public static final int EC_CHILD_RECORDS_FOUND=2;	
	public static final int EC_PARENT_NOTFOUND=3;
	public static final int EC_PK_VIOLATED=4;

	public static int Database = DBRoutines.DBMS_UNKNOW;
	
 	
	public String getCLOB(Object obj) throws SQLException, IOException {
		return "[DBRoutines]: unsupported feature";	
	}
	
	public void setCLOB(String table, String fieldname, String propertyfield,
			String value, boolean makeNull, Connection con) throws SQLException, IOException {		
	}
	public void setCLOBToNull(String table, String fieldname, String propertyfield,
				Connection con) throws SQLException, IOException {
		
	}
	
	public static int getInternalEC(int extEC, int dbms){
		
		switch (dbms) {
		case DBMS_ORACLE:			
			switch (extEC){
			case 1:	 
				return EC_UNIQUE_INDEX_VIOLATED; 				
			case 2291: 
				return EC_PARENT_NOTFOUND; 					
			case 2292: 
				return EC_CHILD_RECORDS_FOUND; 				
			default: 
				return EC_UNKNOWN;
			}				
		
		case DBMS_MSSQL:			
			switch (extEC) {
			case 2601:
				return EC_UNIQUE_INDEX_VIOLATED;
			case 2627:
				return EC_PK_VIOLATED;
			case 547:
				return EC_CHILD_RECORDS_FOUND;
			default:
				return EC_UNKNOWN;
			}
		}
		return EC_UNKNOWN;
	}
	
	protected String sql="";
	protected PreparedStatement pstmt=null;
	protected long genID=0L;
	
	/**
	 * Instantiates the appropriate DBRoutines implementation for
	 * a given context.
	 * @param sql the INSERT statement
	 * @param db the Database class instance
	 * @param retcolumn the name of the identity column
	 * @param parameterIndex the ordered number of the parameter used to
	 * retrieve a generated Id 
	 * @return DBRoutines
	 */
	public static DBRoutines createDBRoutines(String sql,
			com.borland.dx.sql.dataset.Database db, String retcolumn,
			int parameterIndex) throws SQLException {
		DBRoutines dbr = null;
		switch (DBRoutines.Database) {
		case DBMS_ORACLE:
			dbr = new OracleRoutines(retcolumn, parameterIndex);
			break;
		case DBMS_MSSQL:
			dbr = new MSSQLRoutines();
			break;
		default:
			dbr = new DBRoutines();
			break;
		}
		dbr.setInsert(sql, db.getJdbcConnection());
		return dbr;
	}
	/**
	 * Instantiates the appropriate DBRoutines implementation for
	 * a given context.
	 * @param sql the INSERT statement
	 * @param db the Database class instance
	 * @return DBRoutines
	 */
	public static DBRoutines createDBRoutines(String sql,
			com.borland.dx.sql.dataset.Database db) throws SQLException {
		DBRoutines dbr = null;
		switch (DBRoutines.Database) {
		case DBMS_ORACLE:
			dbr = new OracleRoutines();
			break;
		case DBMS_MSSQL:
			dbr = new MSSQLRoutines();
			break;
		default:
			dbr = new DBRoutines();
			break;
		}
		dbr.setInsert(sql, db.getJdbcConnection());
		return dbr;
	}
	/**
	 * Instantiates the appropriate DBRoutines implementation for
	 * a given context without a statement yet.
	 * @return DBRoutines
	 */
	public static DBRoutines createDBRoutines() throws SQLException {
		DBRoutines dbr = null;
		switch (DBRoutines.Database) {
		case DBMS_ORACLE:
			dbr = new OracleRoutines();			
			break;
		case DBMS_MSSQL:
			dbr = new MSSQLRoutines();
			break;
		default:
			dbr = new DBRoutines();
			break;
		}
		return dbr;
	}
	
	public DBRoutines() {
	}
	/**
	 * Sets the INSERT statement
	 * @param sql INSERT statement
	 * @param con database connection
	 */
	public void setInsert(String sql, Connection con) throws SQLException {
		this.sql = sql;
		pstmt = con.prepareStatement(sql);
	}
	/**
	 * Executes an INSERT statement
	 */
	public void executeInsert() throws SQLException, Exception {
		if (pstmt!=null) 
			pstmt.execute();			
		else {
			throw new Exception("DBRoutines: Statement not prepared!");	
		}
	}
	/**
	 * Accessor.
	 * @return  The prepared statement used to create and execute
	 * the INSERT statement
	 */
	public PreparedStatement getPreparedStatement() {
		return pstmt;	
	}
	/**
	 * Accessor.
	 * @return The generated Id
	 */
	public long getGenID() {		
		return genID;	
	}	
	/**
	 * Sets columns which should be treated as Unicode (Oracle only) 
	 * @param cols
	 */
	public void setUnicodeColumns(int[] cols) {		
	}
}
