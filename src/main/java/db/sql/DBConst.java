/*
 * Holds the case-sensitive dbType strings that DBConnector compares to choose a driver.
 */
package db.sql;

public class DBConst {
	public static final String DB_TYPE_MYSQl = "mysql";
	public static final String DB_TYPE_ORACLE = "oracle";
}
