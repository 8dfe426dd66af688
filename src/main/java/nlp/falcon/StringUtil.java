/*
 * Classifies characters and cleans up strings in mixed-script text. Each char predicate tests a
 * fixed set, an ASCII range or a one-character regex. The string-level checks count matching
 * characters through getCntChar and compare that count with the length. CommonConst.CHAR_TYPE
 * values choose the predicate in the counting and containment loops, and they are compared by
 * equality, so a combined mask matches no type. The remaining methods remove or collapse spaces,
 * split a string once around a delimiter and trim arrays.
 */
package nlp.falcon;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import nlp.consts.CommonConst;

public class StringUtil {

	private static final Set<Character> SET_SPACE = new HashSet<Character>();
	/**
	 * Whitespace outside ASCII, such as no-break, en, em, thin, zero-width and ideographic spaces,
	 * plus U+FEFF; String.trim removes none of these.
	 */
	private static final Set<Character> SET_SPACE_SPECIAL = new HashSet<Character>();

	private static final Set<Character> SET_SYMBOL = new HashSet<Character>();

	/**
	 * Covers CJK Unified Ideographs Extension A, the main CJK Unified Ideographs block and CJK
	 * Compatibility Ideographs.
	 */
	private static final Pattern PAT_HANJA = Pattern.compile("[\\u3400-\\u4DBF\\u4E00-\\u9FFF\\uF900-\\uFAFF]");
	/**
	 * Hiragana plus Katakana. The next pattern is the basic Arabic block, and the last lists
	 * accented Latin letters only, so plain a to z never count as French.
	 */
	private static final Pattern PAT_JPN = Pattern.compile("[\\u3040-\\u30FF]");
	private static final Pattern PAT_ARABIC = Pattern.compile("[\\u0600-\\u06FF]");
	private static final Pattern PAT_FRENCH = Pattern.compile("[àâæçéèêëîïôœùûüÿÀÂÆÇÉÈÊËÎÏÔŒÙÛÜŸ]");

	static {
		char[] spaceArr = {' ', '\t', '\n', '\r'};
		for (int i = 0; i < spaceArr.length; i++) SET_SPACE.add(spaceArr[i]);

		char[] spaceSpecialArr = {'\u00A0', '\u2000', '\u2001', '\u2002', '\u2003', '\u2004', '\u2005', '\u2006', '\u2007', '\u2008', '\u2009', '\u200A', '\u200B', '\u202F', '\u205F', '\u3000', '\uFEFF'};
		for (int i = 0; i < spaceSpecialArr.length; i++) SET_SPACE_SPECIAL.add(spaceSpecialArr[i]);

		String symbolStr = "·‥…¨‘’“”〃〈〉《》「」『』【】〔〕〓±×÷≠≤≥∞°′″℃￦￥£¢§¶※☆★○●◎◇◆□■△▲▽▼→←↑↓↔♤♠♡♥♧♣⊙◈▣◐◑▒▤▥▨▧▦▩♨☏☎☜☞¡¿«»•–—、。・";
		for (int i = 0; i < symbolStr.length(); i++) SET_SYMBOL.add(symbolStr.charAt(i));
	}

	public static boolean isEmpty(String input) {
		return isEmpty(input, true);
	}
	/**
	 * Null is always empty. With trimFlag only characters up to U+0020 are stripped, so a string
	 * of U+00A0 is not empty, and with trimFlag false " " is not empty either.
	 */
	public static boolean isEmpty(String input, boolean trimFlag) {
		if (input == null) return true;
		else if (trimFlag) input = input.trim();
		if (input.length() == 0) return true;
		else return false;
	}

	public static boolean isSpace(char input) {
		if (SET_SPACE.contains(input)) return true;
		else return isSpaceSpecial(input);
	}

	public static boolean isSpaceSpecial(char input) {
		if (SET_SPACE_SPECIAL.contains(input)) return true;
		else return false;
	}

	public static boolean isNum(char input) {
		if ('0' <= input && input <= '9') return true;
		else return false;
	}

	public static boolean isEng(char input) {
		if ('A' <= input && input <= 'Z') return true;
		else if ('a' <= input && input <= 'z') return true;
		else return false;
	}

	public static boolean isSymbol(char input) {
		if (isSymbolAscii(input))  return true;
		else if (SET_SYMBOL.contains(input)) return true;
		else return false;
	}

	public static boolean isSymbolAscii(char input) {
		// The four ranges are the printable ASCII characters that are not letters, digits or
		// space: '!' to '/', ':' to '@', '[' to '`' and '{' to '~'.
		if (33 <= input && input <= 47) return true;
		else if (58 <= input && input <= 64) return true;
		else if (91 <= input && input <= 96) return true;
		else if (123 <= input && input <= 126) return true;
		else return false;
	}

	public static boolean isHanja(char input) {
		return isPattern(PAT_HANJA, input);
	}

	public static boolean isJpn(char input) {
		return isPattern(PAT_JPN, input);
	}

	public static boolean isArabic(char input) {
		return isPattern(PAT_ARABIC, input);
	}

	public static boolean isFrench(char input) {
		return isPattern(PAT_FRENCH, input);
	}

	private static boolean isPattern(Pattern pattern, char input) {
		// The char becomes a one-character string that must match the whole pattern; a lone
		// surrogate half falls in none of these ranges and so never matches.
		if (pattern.matcher(String.valueOf(input)).matches()) return true;
		else return false;
	}

	public static boolean isNum(String input) {
		// Drops one leading sign, then counts digits with spaces included. So "-12" and "1 2" give
		// true, "-" and "1.5" give false, and a string of only spaces gives true.
		if (input.length() > 0 && (input.charAt(0) == '-' || input.charAt(0) == '+')) input = input.substring(1, input.length());
		return isString(input.length(), getCntNum(input, true));
	}

	/**
	 * Spaces count toward the match here too, so "ab cd" is all English; the same holds for the
	 * string checks below.
	 */
	public static boolean isEng(String input) {
		return isString(input.length(), getCntEng(input, true));
	}

	public static boolean isSymbol(String input) {
		return isString(input.length(), getCntSymbol(input, true));
	}

	public static boolean isHanja(String input) {
		return isString(input.length(), getCntHanja(input, true));
	}

	public static boolean isJpn(String input) {
		return isString(input.length(), getCntJpn(input, true));
	}

	public static boolean isArabic(String input) {
		return isString(input.length(), getCntArabic(input, true));
	}

	public static boolean isFrench(String input) {
		return isString(input.length(), getCntFrench(input, true));
	}

	/**
	 * An empty input is never of any type, even though its count of zero equals its length.
	 */
	private static boolean isString(int inputLen, int charTypeLen) {
		if (inputLen == 0) return false;
		else if (inputLen == charTypeLen) return true;
		else return false;
	}

	public static int getCntSpace(String input) {
		return getCntChar(input, false, CommonConst.CHAR_TYPE.SPACE);
	}

	public static int getCntSpaceSpecial(String input) {
		return getCntChar(input, false, CommonConst.CHAR_TYPE.SPACE_SPECIAL);
	}

	public static int getCntNum(String input, boolean addSpace) {
		return getCntChar(input, addSpace, CommonConst.CHAR_TYPE.NUM);
	}

	public static int getCntEng(String input, boolean addSpace) {
		return getCntChar(input, addSpace, CommonConst.CHAR_TYPE.ENG);
	}

	public static int getCntSymbol(String input, boolean addSpace) {
		return getCntChar(input, addSpace, CommonConst.CHAR_TYPE.SYMBOL);
	}

	public static int getCntHanja(String input, boolean addSpace) {
		return getCntChar(input, addSpace, CommonConst.CHAR_TYPE.HANJA);
	}

	public static int getCntJpn(String input, boolean addSpace) {
		return getCntChar(input, addSpace, CommonConst.CHAR_TYPE.JPN);
	}

	public static int getCntArabic(String input, boolean addSpace) {
		return getCntChar(input, addSpace, CommonConst.CHAR_TYPE.ARABIC);
	}

	public static int getCntFrench(String input, boolean addSpace) {
		return getCntChar(input, addSpace, CommonConst.CHAR_TYPE.FRENCH);
	}

	/**
	 * Only the SPACE and SPACE_SPECIAL branches ignore addSpace. For the other types a space
	 * counts whenever addSpace is true, tested before the type, so each char is counted at most
	 * once. A charType not listed counts only spaces, or nothing.
	 */
	private static int getCntChar(String input, boolean addSpace, int charType) {
		char[] inputArr = input.toCharArray();
		int charCnt = 0;

		for (int i = 0; i < inputArr.length; i++) {
			char c = inputArr[i];
			if (charType == CommonConst.CHAR_TYPE.SPACE) {
				if (isSpace(c)) charCnt++;
			} else if (charType == CommonConst.CHAR_TYPE.SPACE_SPECIAL) {
				if (isSpaceSpecial(c)) charCnt++;
			} else if (addSpace && isSpace(c))					charCnt++;
			else if (charType == CommonConst.CHAR_TYPE.NUM && isNum(c))			charCnt++;
			else if (charType == CommonConst.CHAR_TYPE.ENG && isEng(c))			charCnt++;
			else if (charType == CommonConst.CHAR_TYPE.SYMBOL && isSymbol(c))	charCnt++;
			else if (charType == CommonConst.CHAR_TYPE.HANJA && isHanja(c))		charCnt++;
			else if (charType == CommonConst.CHAR_TYPE.JPN && isJpn(c))			charCnt++;
			else if (charType == CommonConst.CHAR_TYPE.ARABIC && isArabic(c))	charCnt++;
			else if (charType == CommonConst.CHAR_TYPE.FRENCH && isFrench(c))	charCnt++;
		}
		return charCnt;
	}

	/**
	 * Counts non-overlapping matches from left to right by jumping past each hit, so "aaaa" with
	 * "aa" gives 2. An empty word matches at every index and Math.max keeps the step at one, so
	 * the result equals input.length().
	 */
	public static int getCntWord(String input, String word) {
		int wordCnt = 0;
		for (int i = 0; i < input.length(); i++) {
			if (i + word.length() <= input.length()) {
				String temp = input.substring(i, i + word.length());
				if (temp.equals(word)) {
					wordCnt++;
					i = i + Math.max(word.length(), 1) - 1;
				}
			}
		}
		return wordCnt;
	}

	/**
	 * Unlike getCntChar, spaces never satisfy the other types here; an empty input gives false.
	 */
	public static boolean containsChar(String input, int charType) {
		char[] inputArr = input.toCharArray();
		for (int i = 0; i < inputArr.length; i++) {
			char c = inputArr[i];
			if (charType == CommonConst.CHAR_TYPE.SPACE) {
				if (isSpace(c)) return true;
			} else if (charType == CommonConst.CHAR_TYPE.SPACE_SPECIAL) {
				if (isSpaceSpecial(c)) return true;
			} else if (isSpace(c)) {
				// spaces are skipped for the other character types
			} else if (charType == CommonConst.CHAR_TYPE.NUM && isNum(c)) 			return true;
			else if (charType == CommonConst.CHAR_TYPE.ENG && isEng(c))				return true;
			else if (charType == CommonConst.CHAR_TYPE.SYMBOL && isSymbol(c))		return true;
			else if (charType == CommonConst.CHAR_TYPE.HANJA && isHanja(c))			return true;
			else if (charType == CommonConst.CHAR_TYPE.JPN && isJpn(c))				return true;
			else if (charType == CommonConst.CHAR_TYPE.ARABIC && isArabic(c))		return true;
			else if (charType == CommonConst.CHAR_TYPE.FRENCH && isFrench(c))		return true;
		}
		return false;
	}

	/**
	 * Special spaces become ' ', runs collapse and the ends are trimmed before every remaining ' '
	 * is dropped. So "a", a no-break space, a space and "b" give "ab", while inner tabs and
	 * newlines stay.
	 */
	public static String rmSpace(String input) {
		input = rmSpaceSpecial(input);
		input = input.replaceAll(" ", "");
		return input;
	}

	/**
	 * Besides replacing special spaces, this also collapses runs of ' ' and trims the ends through
	 * rmSpaceDouble.
	 */
	public static String rmSpaceSpecial(String input) {
		char[] inputArr = input.toCharArray();
		for (int i = 0; i < inputArr.length; i++) if (isSpaceSpecial(inputArr[i])) inputArr[i] = ' ';
		return rmSpaceDouble(new String(inputArr));
	}

	public static String rmSpaceDouble(String input) {
		// Only runs of ' ' collapse; trim then removes leading and trailing characters up to
		// U+0020, tabs and newlines included.
		return input.replaceAll(" +", " ").trim();
	}

	/**
	 * Splits at the first occurrence: "a,b,c" on "," gives {"a", "b,c"}, while splitLast gives
	 * {"a,b", "c"}.
	 */
	public static String[] splitFirst(String input, String delim) {
		int delimIdx = input.indexOf(delim);
		int delimLen = delim.length();
		return splitDelim(input, delimIdx, delimLen);
	}

	public static String[] splitLast(String input, String delim) {
		int delimIdx = input.lastIndexOf(delim);
		int delimLen = delim.length();
		return splitDelim(input, delimIdx, delimLen);
	}

	public static String[] splitDelim(String input, int delimIdx, int delimLen) {
		String[] result = new String[2];
		// An absent or empty delimiter leaves result[1] null, so callers must check it before use;
		// the returned array always has two slots.
		if (delimIdx < 0 || delimLen < 1) {
			result[0] = input;
		} else {
			result[0] = input.substring(0, delimIdx);
			result[1] = input.substring(delimIdx + delimLen, input.length()); 
		}
		return result;
	}

	public static void trim(String[] input) {
		// Replaces each element in place; a null element throws.
		for (int i = 0; i < input.length; i++) input[i] = input[i].trim();
	}

	public static String[] trim(String[] input, boolean rmEmptyFlag) {
		// The first pass sizes the result. With rmEmptyFlag, null and blank elements are skipped,
		// so {" a ", " ", null} becomes {"a"}, and the input array is left unchanged.
		int len = 0;
		if (rmEmptyFlag) {
			for (int i = 0; i < input.length; i++) if (!isEmpty(input[i])) len++;
		} else {
			len = input.length;
		}

		String[] result = new String[len];
		int idx = 0;
		for (int i = 0; i < input.length; i++) {
			if (rmEmptyFlag) { 
				if (!isEmpty(input[i])) result[idx++] = input[i].trim();
			} else {
				result[i] = input[i].trim();
			}
		}
		return result;
	}

}
