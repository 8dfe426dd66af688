/*
 * Shared helpers for the API classes: console logging, a sleep, a dotted-address check, and file
 * writing and copying. File work goes through FileUtil, and IO failures become RETURN_CODE values
 * instead of exceptions. Callers can run makeParent first so that a writer or copy into a new
 * directory finds that directory in place.
 */
package ds.aisolution.tm.management.api;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.List;

import nlp.falcon.FileUtil;

/**
 * Logging, sleeping, address checks and file helpers shared by the API classes. File work is
 * done by FileUtil; failures come back as RETURN_CODE values.
 */
public class TMMGAPIUtil implements TMMGAPIConst {

    public static void logging(String msg) {
        System.out.println(msg);
    }

    public static void threadSleep(long sleepTime) {
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A dotted IPv4 address: four numbers from 0 to 255.
     */
    public static boolean checkIP(String ip) {
        // The -1 limit keeps trailing empty strings, so "1.2.3." gives four parts with an empty
        // last one, and that part then fails the digit check.
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) return false;
        for (String num : parts) {
            // The pattern rejects "", "-1" and any part of four or more digits before parseInt
            // runs, so parseInt never overflows. "256" passes the pattern but fails the 255 bound,
            // while a leading zero as in "010" is accepted.
            if (!num.matches("\\d{1,3}") || Integer.parseInt(num) > 255) return false;
        }
        return true;
    }

    public static void makeParent(String fileName) {
        // Resolving to the absolute file first gives a relative name such as "a.txt" a parent
        // directory; mkdirs does nothing when the directories already exist.
        new File(fileName).getAbsoluteFile().getParentFile().mkdirs();
    }

    public static BufferedWriter getBufferedWriter(String fileName, String encoding, boolean isAppend) throws IOException {
        return FileUtil.getBufferedWriter(fileName, encoding, isAppend);
    }

    public static int writeListStrToFile(String fileName, String encoding, boolean isAppend, List<String> lines) {
        // With isAppend false, an existing file is truncated, so an empty list leaves an empty
        // file. Closing the writer flushes it, so an IOException raised on close also returns
        // FAIL_FILE_IO.
        try (BufferedWriter bw = getBufferedWriter(fileName, encoding, isAppend)) {
            for (String line : lines) {
                bw.write(line);
                // newLine writes the platform line separator, which is not always "\n".
                bw.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return RETURN_CODE.FAIL_FILE_IO;
        }
        return RETURN_CODE.SUCCESS;
    }

    public static int copyFile(String inFileName, String inEncoding, String outFileName, String outEncoding) {
        if (FileUtil.copyFile(inFileName, inEncoding, outFileName, outEncoding)) return RETURN_CODE.SUCCESS;
        else return RETURN_CODE.FAIL_FILE_IO;
    }
}
