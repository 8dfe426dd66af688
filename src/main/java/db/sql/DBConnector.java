/*
 * Manages one JDBC connection and at most one open PreparedStatement for either a MySQL or an
 * Oracle database. The constructors connect through getConnection, which returns null when any
 * argument is empty or dbType is unknown, so callers must check checkConnection. executeUpdate,
 * executeQuery and downloadToFile each close the previous statement before preparing a new one, so
 * a ResultSet stays readable only until the next execute or freeExecute. The table helpers build
 * on getTableNames and executeUpdate, and freeConnection closes everything at the end.
 */
package db.sql;

import java.io.BufferedWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import nlp.falcon.FileUtil;
import nlp.falcon.StringUtil;

public class DBConnector {
	/**
	 * Null when connecting failed or when the no-argument constructor was used; checkConnection
	 * tests only this.
	 */
	private Connection dbconn;
	/**
	 * Shared by every execute method: each one closes this statement and replaces it, so only one
	 * statement is live at a time.
	 */
	private PreparedStatement pstmt;
	
	private String dbType;
	
	/**
	 * Connects nothing, so checkConnection stays false until makeConnection is called.
	 */
	public DBConnector() {
		dbType = DBConst.DB_TYPE_MYSQl;
	}
	
	public DBConnector(String url, String id, String pw, String dbType) {
		this(url, id, pw, dbType, false);
	}

	public DBConnector(String url, String id, String pw, String dbType, boolean ignoreFlag) {
		makeConnection(url, id, pw, dbType, ignoreFlag);
	}

	/**
	 * dbType is stored even when the connection fails, so getDBType reports the requested type,
	 * not a successful one.
	 */
	public void makeConnection(String url, String id, String pw, String dbType, boolean ignoreFlag) {
		dbconn = this.getConnection(url, id, pw, dbType);
		this.dbType = dbType;
	}
	
	/**
	 * dbType is matched with case-sensitive equals, so "MySQL" matches neither constant and yields
	 * null.
	 */
	private Connection getConnection(String url, String id, String pw, String dbType){
		if(StringUtil.isEmpty(url) || StringUtil.isEmpty(id) || StringUtil.isEmpty(pw) || StringUtil.isEmpty(dbType))
			return null;
		if(dbType.equals(DBConst.DB_TYPE_MYSQl))
			return getConnectionMySQL(url, id, pw);
		else if(dbType.equals(DBConst.DB_TYPE_ORACLE))
			return getConnectionOracle(url, id, pw);
		else
			return null;
	}

	private Connection getConnectionMySQL(String url, String id, String pw){
		try{
			// Loading the driver class registers it with DriverManager before getConnection looks
			// for a driver.
			Class.forName("org.gjt.mm.mysql.Driver");
			System.out.println("mysql driver load success");

			Connection dbconn = DriverManager.getConnection(url, id, pw);
			System.out.println("mysql db connect success");
			System.out.println("### " + url + " ###\n");
			return dbconn;
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	private Connection getConnectionOracle(String url, String id, String pw){
		try{
			Class.forName("oracle.jdbc.driver.OracleDriver");
			System.out.println("oracle driver load success");

			Connection dbconn = DriverManager.getConnection(url, id, pw);
			System.out.println("oracle db connect success");
			System.out.println("### " + url + " ###\n");
			return dbconn;
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	public void freeConnection(){
		try {
			if (pstmt != null) pstmt.close();
			if (dbconn != null) dbconn.close();

			System.out.println("free connection success\n");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes only the statement and keeps the connection for reuse; any ResultSet from that
	 * statement becomes unreadable.
	 */
	public void freeExecute(){
		try {
			if (pstmt != null) pstmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only when preparing or running throws; with no connection it prints an error
	 * and still returns true. Each params value fills the next '?' of inputQuery. The previous
	 * statement is closed first.
	 */
	public boolean executeUpdate(String inputQuery, Object... params){
		try{
			if(checkConnection()){
				freeExecute();
				pstmt = dbconn.prepareStatement(inputQuery);
				// JDBC parameter indexes start at 1, so params[0] fills the first '?'.
				for(int i = 0; i < params.length; i++)
					pstmt.setObject(i + 1, params[i]);
				pstmt.executeUpdate();
			}
			else
				System.err.println("### DBConnector.executeUpdate() not connection ###");
			
			return true;
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null with no connection or on failure. The ResultSet belongs to pstmt, so read it
	 * before freeExecute, or the next execute, closes that statement.
	 */
	public ResultSet executeQuery(String inputQuery){
		ResultSet rs = null;

		try{
			if(checkConnection()){
				freeExecute();
				pstmt = dbconn.prepareStatement(inputQuery);
				// The statement is left open on purpose, because closing it would also close rs.
				rs = pstmt.executeQuery();
			}
			else
				System.err.println("### DBConnector.executeQuery() not connection ###");

			return rs;
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	public boolean checkConnection(){
		if(dbconn != null)	return true;
		else			return false;
	}

	/**
	 * Escapes a value for a single-quoted SQL literal: "it's" becomes "it''s" and "a\b" becomes
	 * "a\\b".
	 */
	public static String preprocess(String input){
		input = input.replace("'", "''");
		input = input.replace("\\", "\\\\");

		return input;
	}
	
	public String getDBType(){
		return dbType;
	}

	// table
	public Set<String> getTableNames(){
		// A TreeSet keeps the names sorted and free of duplicates. It stays empty when the query
		// fails.
		Set<String> tableNames = new TreeSet<String>();
		try{
			// SHOW TABLES is MySQL syntax. When executeQuery returns null, the exception from
			// rs.next() is caught and the empty set is returned.
			String sql = "SHOW TABLES";
			ResultSet rs = this.executeQuery(sql);
			while(rs.next())
				tableNames.add(rs.getString(1));
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Runs on both paths and releases the statement that owned rs.
		this.freeExecute();
		return tableNames;
	}

	/**
	 * Each call runs a fresh SHOW TABLES and needs an exact, case-sensitive match on the name.
	 */
	public boolean tableExist(String tableName){
		if(getTableNames().contains(tableName))	return true;
		else 					return false;
	}

	/**
	 * Copies only the structure of tableNameOrg. Nothing happens, and nothing is reported, if the
	 * source is missing or the target already exists.
	 */
	public void tableCreate(String tableNameOrg, String tableNameCreate){
		if(this.tableExist(tableNameOrg) && !this.tableExist(tableNameCreate)){
			String createSql = "CREATE TABLE " + tableNameCreate + " LIKE " + tableNameOrg;
			this.executeUpdate(createSql);
		}
	}

	public void tableRename(String tableNameOrg, String tableNameRep){
		if(this.tableExist(tableNameOrg) && !this.tableExist(tableNameRep)){
			String renameSql = "RENAME TABLE " + tableNameOrg + " TO " + tableNameRep;
			this.executeUpdate(renameSql);
		}
	}

	/**
	 * Both tables must exist. SELECT * inserts by column position, so the two layouts must line
	 * up.
	 */
	public void tableInsert(String tableNameOrg, String tableNameInsert){
		if(this.tableExist(tableNameOrg) && this.tableExist(tableNameInsert)){
			String insertSql = "INSERT INTO " + tableNameInsert + " SELECT * FROM " + tableNameOrg;
			this.executeUpdate(insertSql);
		}
	}

	// delete
	public void tableDelete(String tableName){
		if(this.tableExist(tableName)){
			String deleteSql = "DROP TABLE " + tableName;
			this.executeUpdate(deleteSql);
		}
	}

	/**
	 * The order matters: dropping the old copy first lets tableCreate's does-not-exist guard pass,
	 * then the structure is created and the rows are copied. For example, tableCopy("a","a_bak")
	 * replaces an existing a_bak with a fresh copy of a.
	 */
	public void tableCopy(String tableNameOrg, String tableNameCopy){
		this.tableDelete(tableNameCopy);
		this.tableCreate(tableNameOrg, tableNameCopy);
		this.tableInsert(tableNameOrg, tableNameCopy);
	}

	/**
	 * searchFields are raw WHERE conditions joined by searchOption with no space after it, so
	 * searchOption must end in one: ["a=1","b=2"] with "AND " gives "where a=1 AND b=2".
	 * Returns false when the query or the file write fails.
	 */
	public boolean downloadToFile(String tableName, List<String> getFields, List<String> searchFields, String searchOption
		, String outFileName, String encoding, boolean isAppend, String nullStr, String delimKey){
		System.out.println("DBConnector.downloadToFile() " + tableName + " download start");

		StringBuffer sb = new StringBuffer();
		BufferedWriter bw = null;
		try{
			sb.append("select ");
			// Joins the fields with ", ": ["id","name"] on table t gives "select id, name from t".
			for(int i = 0; i < getFields.size(); i++){
				sb.append(getFields.get(i));
				if(i < getFields.size() - 1)
					sb.append(", ");
			}
			sb.append(" from " + tableName);

			// The where clause is added only for a non-null, non-empty list.
			if(searchFields != null && searchFields.size() > 0){
				sb.append(" where ");
				for(int i = 0; i < searchFields.size(); i++){
					sb.append(searchFields.get(i));
					if(i < searchFields.size() - 1)
						sb.append(" " + searchOption);
				}
			}

			freeExecute();
			// dbconn is used without checkConnection. With no connection the resulting exception
			// is caught below and false is returned.
			pstmt = dbconn.prepareStatement(sb.toString());
			ResultSet rs = pstmt.executeQuery();
			// The output file is opened only after the query has run.
			bw = FileUtil.getBufferedWriter(outFileName, encoding, isAppend);

			int cnt = 0;
			while(rs.next()){
				// Result columns are 1-based and follow the order of getFields.
				for(int i = 1; i <= getFields.size(); i++){
					String fieldValue = null;
					try{
						// A SQL NULL makes trim throw, and the catch turns that into nullStr.
						// Values that StringUtil.isEmpty reports as empty after trimming also
						// become nullStr.
						fieldValue = rs.getString(i).trim();
						if(StringUtil.isEmpty(fieldValue))
							fieldValue = nullStr;
					}
					catch(Exception e){
						fieldValue = nullStr;
					}
					bw.write(fieldValue);

					// delimKey goes between columns, and a newline ends each row, which is counted
					// once. Values "1" and "kim" with delimiter "\t" give "1\tkim" and a newline.
					if(i < getFields.size())
						bw.write(delimKey);
					else{
						bw.newLine();
						cnt++;
					}
				}
			}

			bw.close();
			rs.close();
			pstmt.close();
			System.out.println("DBConnector.downloadToFile() " + tableName + " size : " + cnt + " download complete");
			return true;
		}
		catch(Exception e){
			e.printStackTrace();
			System.out.println("DBConnector.downloadToFile() error sql : " + sb.toString());
			// The error path releases the statement and the writer. Rows written before the
			// failure remain in the file.
			freeExecute();
			try{
				if(bw != null) bw.close();
			}
			catch(Exception e2){
				e2.printStackTrace();
			}
			return false;
		}
	}
}
