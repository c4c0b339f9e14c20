package com.ixrorio.nomad.util;

import java.util.HashMap;
import java.util.Map;

/** Initial sounds of kana: each hiragana and katakana mapped to the head of its row (あ, か, さ ...). */
public class JapaneseUtils {

	private static final String[] ROWS = { "あいうえおぁぃぅぇぉゔ", "かきくけこがぎぐげご", "さしすせそざじずぜぞ", "たちつてとだぢづでどっ",
			"なにぬねの", "はひふへほばびぶべぼぱぴぷぺぽ", "まみむめも", "やゆよゃゅょ", "らりるれろ", "わをんゎ" };

	private static Map<Character, Character> initialSounds;

	/** Builds the table once and returns it. */
	public static synchronized Map<Character, Character> JapaneseInitialSound() {
		if (initialSounds == null) {
			Map<Character, Character> table = new HashMap<Character, Character>();
			for (String row : ROWS) {
				for (int i = 0; i < row.length(); i++) {
					char hiragana = row.charAt(i);
					table.put(hiragana, row.charAt(0));
					table.put((char) (hiragana + 0x60), row.charAt(0)); // the katakana of it
				}
			}
			initialSounds = table;
		}
		return initialSounds;
	}
}
