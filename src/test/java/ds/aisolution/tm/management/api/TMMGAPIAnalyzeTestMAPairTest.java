/*
 * Checks the string builders for dictionary rows: morpheme tags become numbers, spaces are
 * dropped, and an unknown tag makes the whole result null.
 */
package ds.aisolution.tm.management.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TMMGAPIAnalyzeTestMAPairTest {

    @Test
    public void writeStringsDropSpacesAndRejectUnknownTags() {
        // NN maps to 0 and PP to 15, and the spaces around "+" are removed.
        assertEquals("학교.0+에.15", TMMGAPIAnalyzeTestMAPair.makeWriteStrEoj49("학교/NN + 에/PP"));
        assertEquals("있.8", TMMGAPIAnalyzeTestMAPair.makeWriteStrEoj49(" 있/AXAJ "));
        assertNull(TMMGAPIAnalyzeTestMAPair.makeWriteStrEoj49("학교/NN + 에/ZZ"));
        assertNull(TMMGAPIAnalyzeTestMAPair.makeWriteStrEoj49("학교/NONE"));

        // For the colloc form, " + " becomes a single space and tags stay as letters.
        assertEquals("먹/v 다/e", TMMGAPIAnalyzeTestMAPair.makeWriteStrCollocInput("먹/v + 다/e"));
        assertNull(TMMGAPIAnalyzeTestMAPair.makeWriteStrCollocInput("먹/v + 다/NONE"));
    }
}
