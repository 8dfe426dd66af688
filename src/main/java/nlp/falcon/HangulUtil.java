/*
 * Classifies single characters as Hangul by testing membership in sets and maps inherited from
 * HangulJaso, and checks whether a string holds any such character. The single-kind predicates
 * feed the grouped ones. isHangul combines the precomposed-syllable range with the jaso and
 * split-jaso sets. contains uses a CommonConst.CHAR_TYPE value to pick which of those predicates
 * to apply.
 */
package nlp.falcon;

import nlp.consts.CommonConst;

public class HangulUtil extends HangulJaso {
	
	/**
	 * 44032 to 55203 is U+AC00 to U+D7A3, the Unicode block of precomposed Hangul syllables;
	 * characters outside it still count when they are in any inherited jaso set.
	 */
	public static boolean isHangul(char input) {
		if (44032 <= input && input <= 55203) return true;
		else if (isJaso(input) || isJasoSplit(input)) return true;
		else return false;
	}
	public static boolean isJaso(char input) {
		if (isCho(input) || isJung(input) || isJong(input)) return true;
		else return false;
	}
	public static boolean isCho(char input) {
		if (SET_CHO.contains(input)) return true;
		else return false;
	}
	public static boolean isJung(char input) {
		if (SET_JUNG.contains(input)) return true;
		else return false;
	}
	public static boolean isJong(char input) {
		if (SET_JONG.contains(input)) return true;
		else return false;
	}
	public static boolean isJasoSplit(char input) {
		if (isChoSplit(input) || isJungSplit(input) || isJongSplit(input)) return true;
		else return false;
	}
	public static boolean isChoSplit(char input) {
		if (SET_CHO_SPLIT.contains(input)) return true;
		else return false;
	}
	public static boolean isJungSplit(char input) {
		if (SET_JUNG_SPLIT.contains(input)) return true;
		else return false;
	}
	public static boolean isJongSplit(char input) {
		if (SET_JONG_SPLIT.contains(input)) return true;
		else return false;
	}
	public static boolean isChoToJong(char input) {
		if (MAP_CHO_TO_JONG.containsKey(input)) return true;
		else return false;
	}
	public static boolean isJongToCho(char input) {
		if (MAP_JONG_TO_CHO.containsKey(input)) return true;
		else return false;
	}
	/**
	 * The characters are joined in order into one String, because MAP_JUNG_TO_COMPLEX is looked up
	 * by String key rather than by char.
	 */
	public static boolean isJungToComplex(char ... input) {
		return isJungToComplex(new String(input));
	}
	public static boolean isJungToComplex(String input) {
		if (MAP_JUNG_TO_COMPLEX.containsKey(input)) return true;
		else return false;
	}
	public static boolean isComplexToJongAndCho(char input) {
		if (MAP_COMPLEX_TO_JONG_AND_CHO.containsKey(input)) return true;
		else return false;
	}
	public static boolean isHangulToEng(char input) {
		if (MAP_HANGUL_TO_ENG.containsKey(input)) return true;
		else return false;
	}
	public static boolean isEngToHangul(char input) {
		if (MAP_ENG_TO_HANGUL.containsKey(input)) return true;
		else return false;
	}
	public static boolean containsHangul(String input) {
		return contains(input, CommonConst.CHAR_TYPE.HANGUL);
	}
	public static boolean containsJaso(String input) {
		return contains(input, CommonConst.CHAR_TYPE.HANGUL_JASO);
	}
	public static boolean containsJasoSplit(String input) {
		return contains(input, CommonConst.CHAR_TYPE.HANGUL_JASO_SPLIT);
	}
	/**
	 * Stops at the first matching character. An empty string, or a charType other than HANGUL,
	 * HANGUL_JASO or HANGUL_JASO_SPLIT, gives false, and a null input throws from toCharArray.
	 */
	private static boolean contains(String input, int charType) {
		for (char c : input.toCharArray()) {
			if (charType == CommonConst.CHAR_TYPE.HANGUL && isHangul(c)) return true;
			else if (charType == CommonConst.CHAR_TYPE.HANGUL_JASO && isJaso(c)) return true;
			else if (charType == CommonConst.CHAR_TYPE.HANGUL_JASO_SPLIT && isJasoSplit(c)) return true;
		}
		return false;
	}
	
}
