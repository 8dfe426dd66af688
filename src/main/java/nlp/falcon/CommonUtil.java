/*
 * Static helpers for bit-flag options, adding counts into a string-to-integer map, timestamps with
 * second resolution and current heap use.
 */
package nlp.falcon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CommonUtil {

	/**
	 * True when the two values are equal or share any bit; for example checkOption(40, 8) is true
	 * because 40 = 32|8.
	 */
	public static boolean checkOption(int option1, int option2) {
		if (option1 == option2) return true;
		else if ((option1 & option2) != 0) return true;
		else return false;
	}

	/**
	 * OR then XOR clears every bit of option2 whether or not it was set, so rmOption(40, 8) and
	 * rmOption(32, 8) both give 32.
	 */
	public static int rmOption(int option1, int option2) {
		return (option1 | option2) ^ option2;
	}

	public static void addMapStrInt(Map<String, Integer> map, String key, int addValue) {
		if (map.containsKey(key)) {
			int value = map.get(key) + addValue;
			map.put(key, value);
		} else {
			map.put(key, addValue);
		}
	}

	public static String getTimeCurStr() {
		return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
	}

	/**
	 * Splits the millisecond difference into days, hours, minutes and seconds joined by '-', so
	 * 90061000 ms becomes "1-1-1-1". If parsing fails, the stack trace is printed and an empty
	 * string is returned.
	 */
	public static String getTimeElapsedStr(String prevTimeString, String nextTimeString) {
		String diffTime = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			Date beginDate = formatter.parse(prevTimeString);
			Date endDate = formatter.parse(nextTimeString);
			long diff = endDate.getTime() - beginDate.getTime();

			long diffTemp = diff / (24 * 60 * 60 * 1000);
			diffTime+=diffTemp + "-";

			diff = diff - (diffTemp * 24 * 60 * 60 * 1000);
			diffTemp = diff / (60 * 60 * 1000);
			diffTime+=diffTemp + "-";

			diff = diff - (diffTemp * 60 * 60 * 1000);
			diffTemp = diff / (60 * 1000);
			diffTime+=diffTemp + "-";

			diff = diff - (diffTemp * 60 * 1000);
			diffTemp = diff / (1000);
			diffTime+=diffTemp + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return diffTime;
	}

	public static long getMemoryCur() {
		Runtime runtime = Runtime.getRuntime();
		return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
	}
	
}
