/*
 * Shared constants: the text encoding, the delimiters used to split eojeols, keys, values and
 * tags, the empty and null sentinels, and the character-type flags.
 */
package nlp.consts;

public interface CommonConst {
	
	String ENCODING = "UTF-8";
		
	String DELIM_EOJEOL = " ";
	String DELIM_EOJEOL_SPLIT = "[ \t\n]";
	String DELIM_KEY = "\t";
	String DELIM_VALUE = ",";
	String DELIM_TAG = ";";
		
	String EMPTY_STR = "";
	int EMPTY_INT = 0;
	String NULL_STR = "#NULL#";
	int NULL_INT = -99999;
	char NULL_CHAR = '\0';
	
	/**
	 * Each flag is a distinct power of two, so types can be OR-ed into one mask and tested with
	 * CommonUtil.checkOption.
	 */
	public static class CHAR_TYPE {
		public static final int SPACE = 1;
		public static final int SPACE_SPECIAL = 2;
		public static final int NUM = 4;
		public static final int ENG = 8;
		public static final int SYMBOL = 16;
		public static final int HANGUL = 32;
		public static final int HANGUL_JASO = 64;
		public static final int HANGUL_JASO_SPLIT = 128;
		public static final int HANJA = 256;
		public static final int JPN = 512;
		public static final int ARABIC = 1024;
		public static final int FRENCH = 2048;
	}
	
}
