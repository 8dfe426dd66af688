/*
 * Runs DBConnector against the test database: copying, renaming, existence checks, downloading
 * rows to a file, statement reuse, dropping and SQL escaping. TestDB.connect assumes TMMG_DB_URL
 * is set, so without it the test is skipped rather than failed.
 */
package db.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBConnectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tablesAndDownload() throws Exception {
		try (Connection conn = TestDB.connect()) {
			// The third row's ADD_INFO1 is a single space. Later the test expects it written as
			// the null string "-", the same as a SQL NULL.
			TestDB.fill(conn, "TB_DIC_MORPH_NM", new Object[] {"사과", "NNIN2", "과일", null}, new Object[] {"배", "NNIN2", "과일", "음식"},
					new Object[] {"가다", "VV", " ", "동사"});
		}
		DBConnector db = new DBConnector(TestDB.URL, TestDB.ID, TestDB.PW, DBConst.DB_TYPE_MYSQl);
		assertTrue(db.checkConnection());
		// Dropping any leftover TB_TEST_RENAMED first keeps the later rename from hitting an
		// existing table.
		db.tableDelete("TB_TEST_RENAMED");

		db.tableCopy("TB_DIC_MORPH_NM", "TB_TEST_COPY");
		db.tableCopy("TB_DIC_MORPH_NM", "TB_TEST_COPY");	// an old copy is replaced, not added to
		db.tableRename("TB_TEST_COPY", "TB_TEST_RENAMED");
		assertFalse(db.tableExist("TB_TEST_COPY"));
		assertTrue(db.tableExist("TB_TEST_RENAMED"));

		File out = new File(tmp.getRoot(), "nm.txt");
		// The filters are joined with "AND ", so 배 is excluded and only 사과 is written; its NULL
		// ADD_INFO2 becomes "#NULL#". Because isAppend is false, the file starts empty.
		assertTrue(db.downloadToFile("TB_TEST_RENAMED", Arrays.asList("WORD", "ADD_INFO1", "ADD_INFO2"), Arrays.asList("TAG = 'NNIN2'", "WORD <> '배'"), "AND ",
				out.getPath(), "UTF-8", false, "#NULL#", "\t"));
		// isAppend true adds the 가다 line after the first call's output, this time separated by a
		// comma.
		assertTrue(db.downloadToFile("TB_TEST_RENAMED", Arrays.asList("WORD", "ADD_INFO1"), Arrays.asList("TAG = 'VV'"), "AND ",
				out.getPath(), "UTF-8", true, "-", ","));
		assertEquals("사과\t과일\t#NULL#\n가다,-\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
		// A missing table makes downloadToFile return false rather than throw, and a null filter
		// list is accepted.
		assertFalse(db.downloadToFile("TB_NO_SUCH_TABLE", Arrays.asList("WORD"), null, "AND ", out.getPath(), "UTF-8", true, "-", ","));

		// the next execute closes the statement of the one before
		ResultSet first = db.executeQuery("SELECT 1");
		db.tableExist("TB_TEST_RENAMED");
		// tableExist counts as the next execute here, so the ResultSet from SELECT 1 must already
		// be closed.
		assertTrue(first.isClosed());

		db.tableDelete("TB_TEST_RENAMED");
		assertFalse(db.tableExist("TB_TEST_RENAMED"));
		db.freeConnection();

		// Quotes and backslashes are each doubled: O'Re\x becomes O''Re\\x.
		assertEquals("O''Re\\\\x", DBConnector.preprocess("O'Re\\x"));
	}
}
