/*
 * Static lookup tables for Hangul letters, built once when the class loads and then only read. The
 * sets hold the compatibility letters and the conjoining code points in standard Unicode ranges,
 * and the maps relate letters: a conjoining initial to the final of the same letter, two vowels to
 * a compound vowel, a compound final to its two letters, and a two-set keyboard key to its Latin
 * key. The tables are protected, so only the package and subclasses can reach them.
 */
package nlp.falcon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HangulJaso {

	// compatibility jamo (U+3131 - U+3163)
	protected static final Set<Character> SET_CHO = new HashSet<Character>();
	protected static final Set<Character> SET_JUNG = new HashSet<Character>();
	protected static final Set<Character> SET_JONG = new HashSet<Character>();

	// conjoining jamo (U+1100 - U+11FF)
	protected static final Set<Character> SET_CHO_SPLIT = new HashSet<Character>();
	protected static final Set<Character> SET_JUNG_SPLIT = new HashSet<Character>();
	protected static final Set<Character> SET_JONG_SPLIT = new HashSet<Character>();

	// conjoining initial <-> final of the same letter
	protected static final Map<Character, Character> MAP_CHO_TO_JONG = new HashMap<Character, Character>();
	protected static final Map<Character, Character> MAP_JONG_TO_CHO = new HashMap<Character, Character>();

	// "ㅗㅏ" -> 'ㅘ'
	protected static final Map<String, Character> MAP_JUNG_TO_COMPLEX = new HashMap<String, Character>();
	// 'ㄳ' -> "ㄱㅅ"
	protected static final Map<Character, String> MAP_COMPLEX_TO_JONG_AND_CHO = new HashMap<Character, String>();

	// two-set Korean keyboard
	protected static final Map<Character, Character> MAP_HANGUL_TO_ENG = new HashMap<Character, Character>();
	protected static final Map<Character, Character> MAP_ENG_TO_HANGUL = new HashMap<Character, Character>();

	static {
		// These are the 19 initials; the set of finals below adds the complex finals but leaves
		// out ㄸ, ㅃ and ㅉ.
		for (char c : "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ".toCharArray()) SET_CHO.add(c);
		for (char c : "ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ".toCharArray()) SET_JONG.add(c);
		// U+314F to U+3163 holds the 21 compatibility vowels, ㅏ through ㅣ.
		for (char c = '\u314F'; c <= '\u3163'; c++) SET_JUNG.add(c);

		// The three ranges hold 19 initials, 21 medials and 27 finals. Code points just outside
		// them, such as U+1113, are not included.
		for (char c = '\u1100'; c <= '\u1112'; c++) SET_CHO_SPLIT.add(c);
		for (char c = '\u1161'; c <= '\u1175'; c++) SET_JUNG_SPLIT.add(c);
		for (char c = '\u11A8'; c <= '\u11C2'; c++) SET_JONG_SPLIT.add(c);

		// initials ㄸ, ㅃ, ㅉ have no final
		String cho = "\u1100\u1101\u1102\u1103\u1105\u1106\u1107\u1109\u110A\u110B\u110C\u110E\u110F\u1110\u1111\u1112";
		String jong = "\u11A8\u11A9\u11AB\u11AE\u11AF\u11B7\u11B8\u11BA\u11BB\u11BC\u11BD\u11BE\u11BF\u11C0\u11C1\u11C2";
		// cho and jong are paired by index, so both strings must keep the same length and order. A
		// shorter jong throws in this static block and makes the class fail to load. For example,
		// U+1100 pairs with U+11A8.
		for (int i = 0; i < cho.length(); i++) {
			MAP_CHO_TO_JONG.put(cho.charAt(i), jong.charAt(i));
			MAP_JONG_TO_CHO.put(jong.charAt(i), cho.charAt(i));
		}

		String[] jungPairs = {"ㅗㅏ", "ㅗㅐ", "ㅗㅣ", "ㅜㅓ", "ㅜㅔ", "ㅜㅣ", "ㅡㅣ"};
		String jungComplex = "ㅘㅙㅚㅝㅞㅟㅢ";
		// Keys are two-character strings in a fixed order: "ㅗㅏ" maps to ㅘ, but "ㅏㅗ" has no entry.
		for (int i = 0; i < jungPairs.length; i++) MAP_JUNG_TO_COMPLEX.put(jungPairs[i], jungComplex.charAt(i));

		String[] jongPairs = {"ㄱㅅ", "ㄴㅈ", "ㄴㅎ", "ㄹㄱ", "ㄹㅁ", "ㄹㅂ", "ㄹㅅ", "ㄹㅌ", "ㄹㅍ", "ㄹㅎ", "ㅂㅅ"};
		String jongComplex = "ㄳㄵㄶㄺㄻㄼㄽㄾㄿㅀㅄ";
		// The map runs from the compound letter to its parts, for example ㄳ to "ㄱㅅ". The parts are
		// compatibility letters, not conjoining ones.
		for (int i = 0; i < jongPairs.length; i++) MAP_COMPLEX_TO_JONG_AND_CHO.put(jongComplex.charAt(i), jongPairs[i]);

		// There are 33 keys on each side: 26 unshifted keys, then the 7 shifted keys ㅃㅉㄸㄲㅆㅒㅖ
		// paired with QWERTOP. Other capitals such as Y have no entry, and compound vowels such as
		// ㅢ have no key.
		String hangulKeys = "ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔㅁㄴㅇㄹㅎㅗㅓㅏㅣㅋㅌㅊㅍㅠㅜㅡㅃㅉㄸㄲㅆㅒㅖ";
		String engKeys = "qwertyuiopasdfghjklzxcvbnmQWERTOP";
		for (int i = 0; i < hangulKeys.length(); i++) {
			MAP_HANGUL_TO_ENG.put(hangulKeys.charAt(i), engKeys.charAt(i));
			MAP_ENG_TO_HANGUL.put(engKeys.charAt(i), hangulKeys.charAt(i));
		}
	}

}
