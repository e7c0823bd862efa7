/*
 * Builds vowels from ㅡ, ㅣ and PERIOD keys through the base two-key lookup. For example, PERIOD
 * then ㅡ gives ㅗ, and a second PERIOD cycles PERIOD into DOUBLE_PERIOD and back.
 */
package com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard;

import com.zallalin.OpQ2keyboard.LetterConverter.LetterConverter;

public class LetterConverter_SoftKeyboard_Hangul_CHEONJIIN extends LetterConverter {
    public static final char DOUBLE_PERIOD = 0x11A2;
    public static final char PERIOD = 0x318D;

    @Override
    protected void init() {
        super.init();
        add("ㅏ" + PERIOD, 'ㅑ', -1);
        add("ㅑ" + PERIOD, 'ㅏ', -1);
        add("ㅜ" + PERIOD, 'ㅠ', -1);
        add("ㅠ" + PERIOD, 'ㅜ', -1);
        add("ㅡ" + PERIOD, 'ㅜ', -1);
        add("ㅣ" + PERIOD, 'ㅏ', -1);
        // The leading empty string makes this a string concatenation; char + char alone would add
        // the two codes as ints.
        add("" + PERIOD + PERIOD, DOUBLE_PERIOD, -1);
        add("" + DOUBLE_PERIOD + PERIOD, PERIOD, -1);
        add(PERIOD + "ㅡ", 'ㅗ', -1);
        add(PERIOD + "ㅣ", 'ㅓ', -1);
        add(DOUBLE_PERIOD + "ㅡ", 'ㅛ', -1);
        add(DOUBLE_PERIOD + "ㅣ", 'ㅕ', -1);

        //이중모음 처리
        add("ㅠㅣ", 'ㅜ', 'ㅓ', -1);
        add("ㅓㅣ", 'ㅔ', -1);
        add("ㅕㅣ", 'ㅖ', -1);
        add("ㅏㅣ", 'ㅐ', -1);
        add("ㅑㅣ", 'ㅒ', -1);
    }
}
