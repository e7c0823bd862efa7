/*
 * Checks single table entries of four soft-keyboard letter converters by what getCodeInfo returns
 * for a composing text and a pressed key.
 */
package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zallalin.OpQ2keyboard.LetterConverter.ConversionInfo;
import com.zallalin.OpQ2keyboard.LetterConverter.LetterConverter;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Arabic;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Hangul_CHEONJIIN;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Hangul_EZ;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Hangul_GANADA;

import org.junit.Test;

public class LetterConverterTest {

	/**
	 * Renders a conversion as the delete count, a colon and the characters to insert, so 1:ㄱ means
	 * delete one character and insert ㄱ; null means the table has no entry for that text and key.
	 */
	private static String convert(LetterConverter converter, String typed, char key) {
		MyStringBuilder msb = new MyStringBuilder();
		msb.append(typed);
		ConversionInfo info = converter.getCodeInfo(msb, key);
		if (info == null)
			return null;
		StringBuilder sb = new StringBuilder().append(info.getDeleteCount()).append(':');
		for (int i = 0; i < info.getCodeInfos().length; i++)
			sb.append((char) info.getCodeInfos()[i].getPrimaryCode());
		return sb.toString();
	}

	@Test
	public void tablesToggleSplitAndMissWhereTheyShould() {
		LetterConverter ez = new LetterConverter_SoftKeyboard_Hangul_EZ();
		// EZ toggles ㄲ back to ㄱ and splits ㅜ followed by ㅏ into ㅜㅓ, each time replacing the one
		// typed letter; ㄱ then ㄴ has no entry.
		assertEquals("1:ㄱ", convert(ez, "ㄲ", (char) 0x318F));
		assertEquals("1:ㅜㅓ", convert(ez, "ㅜ", 'ㅏ'));
		assertNull(convert(ez, "ㄱ", 'ㄴ'));

		LetterConverter cheonjiin = new LetterConverter_SoftKeyboard_Hangul_CHEONJIIN();
		assertEquals("1:\u11A2", convert(cheonjiin, "\u318D", (char) 0x318D));
		assertEquals("1:ㅕ", convert(cheonjiin, "\u11A2", 'ㅣ'));

		LetterConverter ganada = new LetterConverter_SoftKeyboard_Hangul_GANADA();
		// A GANADA compound-vowel key inserts its two parts without deleting anything, while ㅏ
		// then ㅣ replaces ㅏ with ㅐ.
		assertEquals("0:ㅜㅔ", convert(ganada, "ㄱ", 'ㅞ'));
		assertEquals("1:ㅐ", convert(ganada, "ㅏ", 'ㅣ'));

		LetterConverter arabic = new LetterConverter_SoftKeyboard_Arabic();
		// The Arabic table needs no earlier text and inserts this key as two code units; a Latin
		// letter has no entry.
		assertEquals("0:\u0647\u200D", convert(arabic, "", '\uFEEB'));
		assertNull(convert(arabic, "", 'a'));
	}
}
