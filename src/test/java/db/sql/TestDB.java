package db.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.Assume;

/**
 * The test database: TMMG_DB_URL, TMMG_DB_ID and TMMG_DB_PW (set by .ci/run). Tests that need it
 * are skipped without it.
 */
public class TestDB {
	public static final String URL = System.getenv("TMMG_DB_URL");
	public static final String ID = System.getenv("TMMG_DB_ID");
	public static final String PW = System.getenv("TMMG_DB_PW");

	public static Connection connect() throws SQLException {
		Assume.assumeNotNull(URL);
		return DriverManager.getConnection(URL, ID, PW);
	}

	/**
	 * Replaces the table's rows with the given ones.
	 */
	public static void fill(Connection conn, String table, Object[]... rows) throws SQLException {
		conn.createStatement().executeUpdate("DELETE FROM " + table);
		for (Object[] row : rows) {
			StringBuffer sb = new StringBuffer("INSERT INTO " + table + " VALUES (?");
			for (int i = 1; i < row.length; i++) sb.append(", ?");
			PreparedStatement pstmt = conn.prepareStatement(sb.append(")").toString());
			for (int i = 0; i < row.length; i++) pstmt.setObject(i + 1, row[i]);
			pstmt.executeUpdate();
			pstmt.close();
		}
	}
}
