/*
 * Tests the file helpers and checkIP: re-encoding versus exact copying, dedup order, and valid and
 * invalid addresses.
 */
package ds.aisolution.tm.management.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import nlp.falcon.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TMMGAPIUtilTest implements TMMGAPIConst {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyFileReencodesOrCopiesExactly() throws Exception {
        File utf8 = tmp.newFile();
        // The out directory does not exist yet, and makeParent creates it before the copy.
        File ms949 = new File(tmp.getRoot(), "out/ms949.txt");
        Files.write(utf8.toPath(), "한글 사전\n".getBytes("UTF-8"));
        TMMGAPIUtil.makeParent(ms949.getPath());
        // Different encodings take the decode and re-encode branch, so the output holds the MS949
        // bytes of the same text.
        assertEquals(RETURN_CODE.SUCCESS, TMMGAPIUtil.copyFile(utf8.getPath(), "UTF-8", ms949.getPath(), "MS949"));
        assertArrayEquals("한글 사전\n".getBytes("MS949"), Files.readAllBytes(ms949.toPath()));

        // All 256 byte values are used, including sequences that are invalid in MS949. Only the
        // same-encoding branch copies these exactly, overwriting the earlier output.
        byte[] binary = new byte[256];
        for (int i = 0; i < binary.length; i++) binary[i] = (byte) i;
        File db = tmp.newFile();
        Files.write(db.toPath(), binary);
        assertEquals(RETURN_CODE.SUCCESS, TMMGAPIUtil.copyFile(db.getPath(), "MS949", ms949.getPath(), "MS949"));
        assertArrayEquals(binary, Files.readAllBytes(ms949.toPath()));

        // A missing input file gives FAIL_FILE_IO, not an exception.
        assertEquals(RETURN_CODE.FAIL_FILE_IO, TMMGAPIUtil.copyFile(tmp.getRoot() + "/none", "MS949", ms949.getPath(), "MS949"));
    }

    @Test
    public void rmDuplicateFileKeepsFirstSeenOrder() throws Exception {
        File file = tmp.newFile();
        // Repeats of 나 and 가 are removed, and each kept line stays where it first appeared.
        Files.write(file.toPath(), "나\n가\n나\n다\n가\n".getBytes("MS949"));
        assertTrue(FileUtil.rmDuplicateFile(file.getPath(), "MS949"));
        assertEquals("나\n가\n다\n", new String(Files.readAllBytes(file.toPath()), "MS949"));
    }

    @Test
    public void checkIPTakesFourNumbersUpTo255() {
        assertTrue(TMMGAPIUtil.checkIP("127.0.0.1"));
        assertTrue(TMMGAPIUtil.checkIP("255.255.255.0"));
        assertFalse(TMMGAPIUtil.checkIP("1.2.3"));
        assertFalse(TMMGAPIUtil.checkIP("1.2.3.4.5"));
        assertFalse(TMMGAPIUtil.checkIP("256.1.1.1"));
        // The empty part between the dots fails the digit pattern.
        assertFalse(TMMGAPIUtil.checkIP("1..2.3"));
        assertFalse(TMMGAPIUtil.checkIP("a.b.c.d"));
        // The minus sign fails the pattern before any number is parsed.
        assertFalse(TMMGAPIUtil.checkIP("-1.2.3.4"));
    }
}
