/*
 * Checks HangulUtil's classifiers against the letter sets and maps: syllables, compatibility
 * letters, conjoining code points and the letter pairs.
 */
package nlp.falcon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HangulUtilTest {

	@Test
	public void classifiesSyllablesAndJamo() {
		assertTrue(HangulUtil.isHangul('한'));
		assertTrue(HangulUtil.isHangul('ㄱ'));
		// A conjoining initial also counts as Hangul.
		assertTrue(HangulUtil.isHangul('\u1100'));
		assertFalse(HangulUtil.isHangul('a'));

		// ㄸ is only an initial, and ㄳ is only a final.
		assertTrue(HangulUtil.isCho('ㄸ'));
		assertFalse(HangulUtil.isJong('ㄸ'));
		assertTrue(HangulUtil.isJong('ㄳ'));
		assertFalse(HangulUtil.isCho('ㄳ'));
		assertTrue(HangulUtil.isJung('ㅢ'));
		assertTrue(HangulUtil.isJaso('ㅏ'));
		// isJaso covers compatibility letters only, so the conjoining ㅏ at U+1161 is false.
		assertFalse(HangulUtil.isJaso('\u1161'));

		assertTrue(HangulUtil.isChoSplit('\u1112'));
		// U+1113 is just past the 19 conjoining initials.
		assertFalse(HangulUtil.isChoSplit('\u1113'));
		assertTrue(HangulUtil.isJungSplit('\u1175'));
		assertTrue(HangulUtil.isJongSplit('\u11A8'));
		assertTrue(HangulUtil.isJasoSplit('\u11C2'));
		assertFalse(HangulUtil.isJasoSplit('ㄱ'));
	}

	@Test
	public void containsChecksEveryCharacter() {
		assertTrue(HangulUtil.containsHangul("abc 한"));
		assertFalse(HangulUtil.containsHangul("abc 1"));
		assertTrue(HangulUtil.containsJaso("ok ㅋㅋ"));
		// Whole syllables are not letters, so "한글" has none.
		assertFalse(HangulUtil.containsJaso("한글"));
		assertTrue(HangulUtil.containsJasoSplit("a\u1100"));
		assertFalse(HangulUtil.containsJasoSplit("ㄱ"));
	}

	@Test
	public void mapsHoldTheirPairs() {
		assertTrue(HangulUtil.isChoToJong('\u1100'));
		assertFalse(HangulUtil.isChoToJong('\u1104'));	// ㄸ has no final
		assertTrue(HangulUtil.isJongToCho('\u11C2'));
		assertFalse(HangulUtil.isJongToCho('\u11AA'));	// ㄳ has no initial
		assertTrue(HangulUtil.isJungToComplex('ㅗ', 'ㅏ'));
		assertTrue(HangulUtil.isJungToComplex("ㅡㅣ"));
		// The vowel order matters: "ㅏㅗ" is not a pair.
		assertFalse(HangulUtil.isJungToComplex("ㅏㅗ"));
		assertTrue(HangulUtil.isComplexToJongAndCho('ㅄ'));
		assertFalse(HangulUtil.isComplexToJongAndCho('ㅂ'));
		assertTrue(HangulUtil.isHangulToEng('ㅃ'));
		// ㅢ has no single key on the keyboard map.
		assertFalse(HangulUtil.isHangulToEng('ㅢ'));
		assertTrue(HangulUtil.isEngToHangul('Q'));
		// Y is not one of the shifted keys that map to Hangul.
		assertFalse(HangulUtil.isEngToHangul('Y'));
	}
}
