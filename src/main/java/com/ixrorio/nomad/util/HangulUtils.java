package com.ixrorio.nomad.util;

/** Initial consonants of Hangul syllables, for the index letters of sorted name lists. */
public class HangulUtils {

	private static final char[] INITIAL_SOUNDS = { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ',
			'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };

	private static final char FIRST_SYLLABLE = '\uAC00';

	private static final char LAST_SYLLABLE = '\uD7A3';

	/** Each Hangul syllable replaced by its initial consonant; other characters stay as they are. */
	public static String getHangulInitialSound(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= FIRST_SYLLABLE && c <= LAST_SYLLABLE) {
				sb.append(INITIAL_SOUNDS[(c - FIRST_SYLLABLE) / (21 * 28)]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
