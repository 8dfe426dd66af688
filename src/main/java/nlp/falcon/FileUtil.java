/*
 * Thin wrappers over java.io and java.nio for writing, copying and deduplicating text files. The
 * copy and dedup methods catch every Exception, print it and return false, so callers see a
 * boolean rather than an exception.
 */
package nlp.falcon;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashSet;
import java.util.Set;

public class FileUtil {

	public static BufferedWriter getBufferedWriter(String fileName, String encoding, boolean isAppend) throws IOException {
		// An unknown encoding name surfaces here as an UnsupportedEncodingException, which is an
		// IOException. With isAppend false, the FileOutputStream truncates the file.
		return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, isAppend), encoding));
	}

	public static String getRealName(String fileName) {
		return new File(fileName).getName();
	}

	/**
	 * With the same encoding on both sides the bytes are copied unchanged, so binary files stay exact.
	 */
	public static boolean copyFile(String inFileName, String inEncoding, String outFileName, String outEncoding) {
		try {
			Path in = Paths.get(inFileName);
			Path out = Paths.get(outFileName);
			// The names are compared exactly, case included, so "UTF-8" against "utf-8" takes the
			// decode and re-encode branch.
			if (inEncoding.equals(outEncoding)) {
				// REPLACE_EXISTING overwrites an existing target; without it Files.copy would
				// throw and the method would return false.
				Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
			} else {
				// Bytes that are invalid in inEncoding are replaced during decoding rather than
				// raising an error, so this branch can alter the content.
				String text = new String(Files.readAllBytes(in), inEncoding);
				Files.write(out, text.getBytes(outEncoding));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Rewrites the file with each line once, in first-seen order.
	 */
	public static boolean rmDuplicateFile(String fileName, String encoding) {
		try {
			Path path = Paths.get(fileName);
			Charset charset = Charset.forName(encoding);
			// LinkedHashSet drops repeats but keeps first-seen order: lines 나,가,나,다,가 become
			// 나,가,다. Undecodable bytes make readAllLines throw, and the method then returns false.
			Set<String> lines = new LinkedHashSet<String>(Files.readAllLines(path, charset));
			// Each kept line is written with the platform line separator, so a last line that had
			// no terminator gains one.
			Files.write(path, lines, charset);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
