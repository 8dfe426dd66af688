/*
 * Checks StringUtil's character classes, counters and space removal.
 */
package nlp.falcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import nlp.consts.CommonConst;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void characterClasses() {
		assertTrue(StringUtil.isSpace('\t'));
		// An ideographic space counts as a space, and an underscore does not.
		assertTrue(StringUtil.isSpace('\u3000'));
		assertFalse(StringUtil.isSpace('_'));
		assertTrue(StringUtil.isSpaceSpecial('\u00A0'));
		// A non-breaking space is a special space, but a plain space is not.
		assertFalse(StringUtil.isSpaceSpecial(' '));
		assertTrue(StringUtil.isSymbol('※'));
		assertTrue(StringUtil.isSymbol('“'));
		assertFalse(StringUtil.isSymbol('한'));
		assertTrue(StringUtil.isHanja('漢'));
		assertFalse(StringUtil.isHanja('한'));
		assertTrue(StringUtil.isJpn('ひ'));
		assertTrue(StringUtil.isJpn('カ'));
		assertTrue(StringUtil.isArabic('ع'));
		assertTrue(StringUtil.isFrench('é'));
		assertFalse(StringUtil.isFrench('e'));

		assertTrue(StringUtil.isNum("-123"));
		assertFalse(StringUtil.isNum("12a"));
		// An empty string is not a number, while a leading minus is allowed.
		assertFalse(StringUtil.isNum(""));
		assertTrue(StringUtil.isHanja("漢字"));
		// For "ab 한" the count is 3 with true and 2 with false.
		assertEquals(3, StringUtil.getCntEng("ab 한", true));
		assertEquals(2, StringUtil.getCntEng("ab 한", false));
		// Both the non-breaking space and the plain space are counted.
		assertEquals(2, StringUtil.getCntSpace("a\u00A0b c"));
		assertTrue(StringUtil.containsChar("가 ※", CommonConst.CHAR_TYPE.SYMBOL));
	}

	@Test
	public void spaceRemoval() {
		assertEquals("word { NNG } { x }", StringUtil.rmSpaceDouble("word { NNG }  { x }"));
		// Leading and trailing spaces are trimmed and runs of spaces become one, but the tab
		// stays.
		assertEquals("a,\tb c", StringUtil.rmSpaceDouble("  a,\tb   c "));
		assertEquals("a/NN+b/VB", StringUtil.rmSpace("a/NN + b/VB"));
		assertEquals("ab", StringUtil.rmSpace("a\u3000 b"));
		// The two special spaces in a row become a single plain space.
		assertEquals("a b c", StringUtil.rmSpaceSpecial("a\u00A0\u2003b c"));
	}

	/**
	 * The timeout makes the test fail rather than hang if counting with an empty pattern never
	 * ends.
	 */
	@Test(timeout = 5000)
	public void wordCount() {
		// Matches do not overlap, so "aa" occurs twice in "aaaaa", not four times.
		assertEquals(2, StringUtil.getCntWord("aaaaa", "aa"));
		// An empty pattern gives the string's length: 3 for "abc".
		assertEquals(3, StringUtil.getCntWord("abc", ""));
	}
}
