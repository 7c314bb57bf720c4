package com.quametia.db;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;

/**
 * This implementation of the DBRoutines is suitable for
 * Oracle RDBMS
 */
public class OracleRoutines extends DBRoutines {
	
	private String identityColumn="";
	private int identNumber=0;
	private CallableStatement  cstmt = null;	
	
	/**
	 * For use with the identity column
	 * @param retcolumn the identity column name
	 * @param parameterIndex The number of the bind variable used to retrieve the generated Id 
	 * For example: "INSERT INTO tblName (f1, f2, f3) VALUES('a', 1, 'b') RETURNING ID INTO bindvar1",
	 * thus the parameterIndex=1 
	 */
	public OracleRoutines(String retcolumn, int parameterIndex) {
		super();
		identityColumn = retcolumn;
		identNumber=parameterIndex;
	}
	
	public OracleRoutines(){
		super();
		identityColumn = "";
		identNumber=0;
	}
	
	/**
	 * Sets the INSERT statement.
	 * @param sql the INSERT statement
	 * @param con Database connection
	 */
	public void setInsert(String sql,Connection con) throws SQLException{
		this.sql = sql;				
		if (!"".equals(identityColumn)) {
			this.sql = "{call " + sql + " RETURNING " + identityColumn + " INTO ?}";
			cstmt = con.prepareCall(this.sql);
			cstmt.registerOutParameter(identNumber, java.sql.Types.DECIMAL);
		}
		else {
			pstmt = con.prepareStatement(sql);
		}
		
	}
	
	public PreparedStatement getPreparedStatement() {
		if (cstmt!=null) return cstmt;
		else return pstmt;
	}
	
	/**
	 * Execute the INSERT statement and retrieves the generated is field
	 * (if any)
	 */
	public void executeInsert() throws SQLException, Exception {
		if (cstmt!=null) {
			cstmt.execute();
			if (!identityColumn.equals("")) {
				genID = cstmt.getBigDecimal(identNumber).longValue();
			}
		}
		else
		if (pstmt==null) throw new Exception("OracleRoutines: a statement not prepared!");
		else pstmt.execute();
	}
	
	/**
	 * Sets columns which should be treated as Unicode (Oracle only) 
	 * @param cols
	 */
	public void setUnicodeColumns(int[] cols) {
		if (cstmt != null) {
			OraclePreparedStatement stmt = (OracleCallableStatement) cstmt;
			for (int i = 0; i < cols.length; i++) {				
				stmt
						.setFormOfUse(cols[i],
								OraclePreparedStatement.FORM_NCHAR);
			}
		} else if (pstmt != null) {
			OraclePreparedStatement stmt = (OraclePreparedStatement) pstmt;
			for (int i = 0; i < cols.length; i++) {				
				stmt
						.setFormOfUse(cols[i],
								OraclePreparedStatement.FORM_NCHAR);
			}
		}
	}
	
	public String getCLOB(Object obj) throws SQLException, IOException {		
		if (obj == null) return null;		
		Clob clob;
		Reader reader;
		StringBuffer strOut;
		clob = (oracle.sql.CLOB) obj;
		reader = clob.getCharacterStream();
		strOut = new StringBuffer();
		char[] buffer = new char[10 * 1024];
		int nb = 0;
		while ((nb = reader.read(buffer)) != -1)
			strOut.append(buffer, 0, nb);
		reader.close();
		return strOut.toString();
	}
	
	public void setCLOB(String table, String fieldname, String propertyfield,
			String value,
			boolean makeNull, Connection con) throws SQLException, IOException {
		Writer writer;
		char[] buffer;
		Reader reader;
		int c = 0;
		
		System.out.println("-- POINT 1");
		if (makeNull) {
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append("UPDATE ").append(table).append(" SET ").append( fieldname).append(" = empty_clob() WHERE ").append(propertyfield);
			PreparedStatement pstmt = con.prepareStatement(sbSQL.toString());
			pstmt.execute();
			pstmt.close();
		}
		System.out.println("-- POINT 2");
		reader = null;		
		StringBuffer sbSQL2 = new StringBuffer();
		sbSQL2.append("SELECT ").append(fieldname).append(" FROM ").append(table).append(" WHERE ").append(propertyfield).append(" FOR UPDATE");		
		String dbg = sbSQL2.toString();
		PreparedStatement pstmt2 = con.prepareStatement(dbg);
		// the statement, and with it the result set, is closed even when the write fails
		try {
		ResultSet rs = pstmt2.executeQuery();
		System.out.println("-- POINT 3: '"+dbg+"'");
		
		//a little trick to obtain the CLOB locator
		rs.next();
		System.out.println("-- POINT 4");
				
		Clob tmpClob = rs.getClob(1);		
		System.out.println("-- POINT 5");		
		writer = ((oracle.sql.CLOB) tmpClob).getCharacterOutputStream();
		System.out.println("-- POINT 6");	
		buffer = new char[10 * 1024];
		
		reader = new StringReader(value);
		System.out.println("-- POINT 7");	
		
		while ((c = reader.read(buffer)) != -1)
			writer.write(buffer, 0, c);		
		System.out.println("-- POINT 8");	
		writer.flush();		
		writer.close();		
		System.out.println("-- POINT 9");	
		rs.close();		
		} finally {
		pstmt2.close();		
		}
	}
	public void setCLOBToNull(String table, String fieldname, String propertyfield,
			Connection con) throws SQLException, IOException {
		
		StringBuffer sbSQL = new StringBuffer();
		sbSQL.append("UPDATE ").append(table).append(" SET ").append( fieldname).append(" = null WHERE ").append(propertyfield);
		PreparedStatement pstmt = con.prepareStatement(sbSQL.toString());
		pstmt.execute();
		pstmt.close();			
	}
}
