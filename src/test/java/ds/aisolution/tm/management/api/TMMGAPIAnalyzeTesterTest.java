/*
 * Starts one MA and one TM NLPServer on free ports for the whole class, then drives TMMGAPIRunner
 * through main and apiAnalyzeTest. Each test passes the ports as string arguments and checks the
 * printed sections, the result getters or the return codes. Both servers are closed once all the
 * tests have finished.
 */
package ds.aisolution.tm.management.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import tmserver.NLPServer;

public class TMMGAPIAnalyzeTesterTest {
    private static NLPServer ma;
    private static NLPServer tm;
    private static String portMA;
    private static String portTM;

    @BeforeClass
    public static void startServers() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back with getPort so
        // parallel runs don't collide.
        ma = new NLPServer("MA", 0);
        tm = new NLPServer("TM", 0);
        ma.start();
        tm.start();
        portMA = "" + ma.getPort();
        portTM = "" + tm.getPort();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        ma.close();
        tm.close();
    }

    @Test
    public void optionTwoPrintsEveryResult() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is swapped for a UTF-8 autoflush stream so the Korean output can be compared
        // as text. The finally block restores it even if main throws, so later tests print
        // normally.
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            // Option "2" takes the address, the MA port, the TM port and the text. The expected
            // output shows the underscores as spaces and the text split into two sentences at "."
            // and "!".
            TMMGAPIRunner.main(new String[] {"2", "127.0.0.1", portMA, portTM, "학교에_갑니다._3월에_Java_공부를_했다!"});
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString("UTF-8");
        // Each sentence starts with "; n sentence", followed by one "n i word analysis" line for
        // each word.
        assertTrue(printed, printed.contains("### MA(TM) result ###\n; 1 학교에 갑니다.\n1 1 학교에 학교에/NNIN2\n1 2 갑니다. 갑니다/NNIN2+./SF\n"
                + "; 2 3월에 Java 공부를 했다!\n2 1 3월에 3/NU+월에/NNIN2\n2 2 Java Java/FW\n2 3 공부를 공부를/NNIN2\n2 4 했다! 했다/NNIN2+!/SF\n"));
        assertTrue(printed, printed.contains("### MA(TM) Eoj49 result ###\n학교에/NN\n"));
        // The first colloc line uses short tag letters, and FW becomes NONE; the second line keeps
        // the original tags.
        assertTrue(printed, printed.contains("### MA(TM) Colloc result ###\n학교에/n + 갑니다/n + ./f + 3/m + 월에/n + Java/NONE + 공부를/n + 했다/n + !/f\n"
                + "학교에/NNIN2 + 갑니다/NNIN2 + ./SF + 3/NU + 월에/NNIN2 + Java/FW + 공부를/NNIN2 + 했다/NNIN2 + !/SF\n"));
        // KL lists words with counts, and 3, Java and the punctuation do not appear.
        assertTrue(printed, printed.contains("### TM-KL result ###\n학교에:1 갑니다:1 월에:1 공부를:1 했다:1\n"));
        // KK lists word pairs with a count, separated by tabs.
        assertTrue(printed, printed.contains("### TM-KK result ###\n공부를\t했다\t1\n월에\t공부를\t1\n월에\t했다\t1\n학교에\t갑니다\t1\n"));
        assertTrue(printed, printed.endsWith(TMMGAPIRunner.returnCodeToMSG(0) + "\n"));
    }

    @Test
    public void maModeFillsOnlyTheMAResult() {
        TMMGAPIRunner runner = new TMMGAPIRunner();
        // Mode 1 takes three arguments (address, MA port, text) and fills only the MA results; the
        // TM getters stay null.
        assertEquals(0, runner.apiAnalyzeTest(new String[] {"127.0.0.1", portMA, "가 나"}, 1));
        assertEquals("; 1 가 나\n1 1 가 가/NNIN2\n1 2 나 나/NNIN2", runner.getAnalyzeTestResultMA());
        assertEquals("가/NN", runner.getAnalyzeTestResultMA_Eoj49());
        assertNull(runner.getAnalyzeTestResultTM_KL());
        assertNull(runner.getAnalyzeTestResultTM_KK());
    }

    @Test
    public void errorPaths() throws Exception {
        TMMGAPIRunner runner = new TMMGAPIRunner();
        // Return code 1 covers both an octet above 255 and an argument count that does not fit the
        // mode.
        assertEquals(1, runner.apiAnalyzeTest(new String[] {"127.0.0.256", portMA, portTM, "가"}, 2));
        assertEquals(1, runner.apiAnalyzeTest(new String[] {"127.0.0.1", portMA, portTM, "가"}, 1));

        int freePort;
        // The socket is closed right away, so nothing listens on freePort and the TM call fails
        // with 16.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        assertEquals(16, runner.apiAnalyzeTest(new String[] {"127.0.0.1", portMA, "" + freePort, "가"}, 2));
        // Empty text gives 64, as does a server that rejects the requested operation.
        assertEquals(64, runner.apiAnalyzeTest(new String[] {"127.0.0.1", portMA, portTM, ""}, 2));
        // the MA server refuses a TM request
        assertEquals(64, runner.apiAnalyzeTest(new String[] {"127.0.0.1", portMA, portMA, "가"}, 2));
        // After the failed run, the MA result is an empty string, not null.
        assertEquals("", runner.getAnalyzeTestResultMA());

        // too few arguments end in the wrong-arguments message, not an exception
        TMMGAPIRunner.main(new String[] {"2", "127.0.0.1", portMA});
        // An empty argument array, with no option at all, is handled the same way.
        TMMGAPIRunner.main(new String[0]);
    }
}
