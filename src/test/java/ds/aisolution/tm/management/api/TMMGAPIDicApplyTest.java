/*
 * Runs the dictionary apply end to end on a temporary copy of stubs/home/TextMiningServer, backed
 * by the test database. setUp resets every monitor row to 'ready', refills the five dictionary
 * tables and writes server.env and two conf files with free ports. One test applies all five
 * dictionaries, starts both servers through the reload, checks the files, backups, binaries and
 * monitor rows, and then stops the servers. The other test checks return codes and the recorded
 * error state.
 */
package ds.aisolution.tm.management.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import db.sql.TestDB;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TMMGAPIDicApplyTest {
    /**
     * This path is relative to the working directory and holds the untouched originals, because
     * the run only changes the temporary copy.
     */
    private static final String STUB_RES = "stubs/home/TextMiningServer/resource.some/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String home;
    private String res;
    /**
     * ports[0] is the MA port and ports[1] the TM port, in the same order as confs in setUp.
     */
    private String[] ports = new String[2];

    @Before
    public void setUp() throws Exception {
        try (Connection conn = TestDB.connect()) {
            // Resetting every row means each test starts from 'ready' with no counts or times,
            // whatever a previous run left behind.
            conn.createStatement().executeUpdate("UPDATE TB_MONIT_DIC_APPLY SET STATE = 'ready', STATE_ERROR = NULL, APPLY_CNT = NULL,"
                    + " APPLY_START_TIME = NULL, APPLY_END_TIME = NULL, APPLY_RUN_TIME = NULL");
            TestDB.fill(conn, "TB_DIC_MORPH_NM", new Object[] {"사과", "NNIN2", "과일", null}, new Object[] {"배", "NNIN2", "과일", "음식"});
            // The row has two spaces; the expected comp.dict line has one.
            TestDB.fill(conn, "TB_DIC_MORPH_COMP", new Object[] {"한국어  사전"});
            // The ZZ row is dropped from eoj49.dict because its tag is unknown. APPLY_CNT for this
            // dictionary is still 2, so the count is rows read, not rows written.
            TestDB.fill(conn, "TB_DIC_MORPH_EOJ49", new Object[] {"학교에", "학교/NN + 에/PP", 10}, new Object[] {"모름", "모름/ZZ", 1});
            // The x/NONE row is also dropped. The kept row becomes "가/v 다/e,\t0 가다 VV", with the
            // spaces in "가 다" removed.
            TestDB.fill(conn, "TB_DIC_MORPH_COLLOC", new Object[] {"가/v + 다/e", "0", "가 다", "VV"}, new Object[] {"x/NONE", "0", "x", "NN"});
            // The duplicate 또한 is written once, but APPLY_CNT is 3.
            TestDB.fill(conn, "TB_DIC_MORPH_STOPWORD", new Object[] {"또한"}, new Object[] {"그러나"}, new Object[] {"또한"});
        }
        home = tmp.getRoot().getPath();
        res = home + "/TextMiningServer/resource.some/";
        // cp -r needs a Unix cp on the PATH. waitFor returning 0 makes sure the copy finished
        // before the test goes on.
        assertEquals(0, new ProcessBuilder("cp", "-r", "stubs/home/TextMiningServer", home).inheritIO().start().waitFor());
        // The reloaded servers take their classpath from this file, so it points at the compiled
        // classes.
        write("conf/server.env", "SERVER_CLASSPATH=" + new File("target/classes").getAbsolutePath());
        String[] confs = {"conf/ma.cfg.trendmap2", "conf/tmtm.cfg.trendmap2"};
        for (int i = 0; i < 2; i++) {
            // The socket is only opened to get a free port number; it is closed before the server
            // binds that port from its conf file.
            try (ServerSocket socket = new ServerSocket(0)) {
                ports[i] = "" + socket.getLocalPort();
            }
            write(confs[i], "port = " + ports[i]);
        }
    }

    @Test
    public void appliesAllDictionaries() throws Exception {
        try {
            // The ids come in any order, and the checks below read the monitor rows by ID order
            // (11 to 15).
            assertEquals(0, new TMMGAPIRunner().apiDicApply(new String[] {home, "15,11,12,13,14", TestDB.URL, TestDB.ID, TestDB.PW}));
            // the reload started both servers on the ports of their conf files
            assertEquals(0, new TMMGAPIRunner().apiAnalyzeTest(new String[] {"127.0.0.1", ports[0], ports[1], "가"}, 2));
        } finally {
            // The kill scripts run in finally so that servers started by the reload stop even when
            // an assertion fails.
            new ProcessBuilder(home + "/TextMiningServer/bin/kill_ma.sh").start().waitFor();
            new ProcessBuilder(home + "/TextMiningServer/bin/kill_tm.sh").start().waitFor();
        }
        String[] txts = {"common/dict/nmdic.dict", "common/dict/comp.dict", "common/dict/eoj49.dict", "common/colloc/colloc.dict", "common/dict/stopword.dict"};
        String[] rows = {"사과 { NNIN2 } { 과일 } { }\n배 { NNIN2 } { 과일 } { 음식 }\n", "한국어 사전\n", "학교에 학교.0+에.15:10\n\n",
                "가/v 다/e,\t0 가다 VV\n\n", "또한\n그러나\n"};
        // Each text dictionary must equal the original's ".#default" content plus a newline and
        // the rows. A NULL ADD_INFO2 gives "{ }", and the eoj49 and colloc files end with a blank
        // line.
        for (int i = 0; i < txts.length; i++)
            assertEquals(read(STUB_RES + txts[i] + ".#default") + "\n" + rows[i], read(res + txts[i]));
        // The stopword dictionary is also copied byte for byte to TrM/trm_kstopwae.txt.
        assertArrayEquals(bytes(res + "common/dict/stopword.dict"), bytes(res + "TrM/trm_kstopwae.txt"));

        // A single backup directory holds the previous text and binary of each of the five
        // dictionaries.
        File[] backups = new File(res + "common/backup").listFiles();
        assertEquals(1, backups.length);
        String[] bins = {"nmdic.db", "comp.db", "eoj.db", "colloc.db", "stopword.db"};
        for (int i = 0; i < txts.length; i++) {
            assertArrayEquals(bytes(STUB_RES + txts[i]), bytes(backups[0] + "/" + new File(txts[i]).getName()));
            assertArrayEquals(bytes(STUB_RES + "common/bin/" + bins[i]), bytes(backups[0] + "/" + bins[i]));
            // compiled from the new text dictionary and installed
            assertArrayEquals(bytes(res + "common/bin/build/" + bins[i]), bytes(res + "common/bin/" + bins[i]));
            // Files.mismatch returns -1 only for identical files, so a result of 0 or more means
            // the installed binary is no longer the original.
            assertTrue(Files.mismatch(Paths.get(STUB_RES + "common/bin/" + bins[i]), Paths.get(res + "common/bin/" + bins[i])) >= 0);
        }

        // The counts follow IDs 11 to 15: nm 2, comp 1, eoj49 2, colloc 2, stopword 3.
        int[] cnts = {2, 1, 2, 2, 3};
        try (Connection conn = TestDB.connect()) {
            ResultSet rs = conn.createStatement().executeQuery("SELECT ID, STATE, APPLY_CNT, APPLY_RUN_TIME, APPLY_START_TIME, APPLY_END_TIME"
                    + " FROM TB_MONIT_DIC_APPLY ORDER BY ID");
            for (int i = 0; i < cnts.length; i++) {
                assertTrue(rs.next());
                assertEquals(11 + i, rs.getInt(1));
                assertEquals("complete", rs.getString(2));
                assertEquals(cnts[i], rs.getInt(3));
                // The run time lists four timed phases, labelled b, d, c and r.
                assertTrue(rs.getString(4), rs.getString(4).matches("\\[b\\] \\d+ms, \\[d\\] \\d+ms, \\[c\\] \\d+ms, \\[r\\] \\d+ms"));
                // The start and end times must have four digits followed by five dash-separated
                // two-digit fields.
                assertTrue(rs.getString(5).matches("\\d{4}(-\\d\\d){5}"));
                assertTrue(rs.getString(6).matches("\\d{4}(-\\d\\d){5}"));
            }
        }
    }

    @Test
    public void errorPaths() throws Exception {
        TMMGAPIRunner runner = new TMMGAPIRunner();
        // Four arguments give 1, an unknown id 16 gives 8, and a wrong password gives 2.
        assertEquals(1, runner.apiDicApply(new String[] {home, "11", TestDB.URL, TestDB.ID}));
        assertEquals(8, runner.apiDicApply(new String[] {home, "11,16", TestDB.URL, TestDB.ID, TestDB.PW}));
        assertEquals(2, runner.apiDicApply(new String[] {home, "11", TestDB.URL, TestDB.ID, TestDB.PW + "x"}));

        new File(res + "common/dict/comp.dict").delete();
        // With comp.dict gone, the backup copy fails: the return is 16 and the error is recorded
        // on row 12.
        assertEquals(16, runner.apiDicApply(new String[] {home, "12", TestDB.URL, TestDB.ID, TestDB.PW}));
        assertEquals("backup txt file copy error", state(12));

        new File(res + "common/bin/Makefile").delete();
        // Without the Makefile the compile step fails, giving 32 and an error on row 15.
        assertEquals(32, runner.apiDicApply(new String[] {home, "15", TestDB.URL, TestDB.ID, TestDB.PW}));
        assertEquals("compile compile shell script - command run error", state(15));

        TMMGAPIRequest request = new TMMGAPIRequest();
        request.setDicApply(home, "13");
        request.setDBConnector(TestDB.URL, TestDB.ID, TestDB.PW);
        // Called directly, executeUpdateDicApply stores the given state and error text on row 13
        // and returns 0.
        assertEquals(0, request.executeUpdateDicApply(null, "download", "can't open 'eoj49.dict'", -1));
        assertEquals("download can't open 'eoj49.dict'", state(13));
    }

    private String state(int id) throws Exception {
        try (Connection conn = TestDB.connect()) {
            PreparedStatement pstmt = conn.prepareStatement("SELECT STATE, STATE_ERROR FROM TB_MONIT_DIC_APPLY WHERE ID = ?");
            pstmt.setInt(1, id);
            ResultSet rs = pstmt.executeQuery();
            rs.next();
            // STATE and STATE_ERROR are joined with one space. The row must exist, or getString
            // fails on the empty ResultSet.
            return rs.getString(1) + " " + rs.getString(2);
        }
    }

    private void write(String fileName, String text) throws Exception {
        // FileWriter overwrites the file, with the path taken relative to the copied server home.
        try (FileWriter writer = new FileWriter(home + "/TextMiningServer/" + fileName)) {
            writer.write(text + "\n");
        }
    }

    private static byte[] bytes(String fileName) throws Exception {
        return Files.readAllBytes(Paths.get(fileName));
    }

    private static String read(String fileName) throws Exception {
        // Dictionary text is decoded as MS949 so it compares with the expected strings.
        return new String(bytes(fileName), "MS949");
    }
}
