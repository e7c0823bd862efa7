/*
 * Adds LINE and DOUBLE modifier keys to the base two-key lookup: LINE after a consonant or vowel
 * changes it by the table, and DOUBLE toggles a plain consonant and its doubled form. getCodeInfo
 * falls back to NOTHING when a modifier key has no entry, so those two keys never produce null,
 * while other unmatched keys still do.
 */
package com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard;

import com.zallalin.OpQ2keyboard.LetterConverter.CodeInfo;
import com.zallalin.OpQ2keyboard.LetterConverter.ConversionInfo;
import com.zallalin.OpQ2keyboard.LetterConverter.LetterConverter;
import com.zallalin.OpQ2keyboard.MyStringBuilder;

public class LetterConverter_SoftKeyboard_Hangul_EZ extends LetterConverter {
    /**
     * These are static, so they are already set when the base constructor calls init(). As
     * instance fields they would still be zero there, and every key would be built with a zero
     * character.
     */
    private static char DOUBLE = 0x318F;
    private static char LINE = 0x3130;

    /** Types nothing: LINE and DOUBLE after a letter that no rule changes. */
    private static final ConversionInfo NOTHING = new ConversionInfo(new CodeInfo[0], 0);

    @Override
    public ConversionInfo getCodeInfo(MyStringBuilder msb, int primaryCode) {
        ConversionInfo info = super.getCodeInfo(msb, primaryCode);
        if (info == null && (primaryCode == LINE || primaryCode == DOUBLE))
            info = NOTHING;
        return info;
    }

    @Override
    protected void init() {
        super.init();
        // The LINE consonant entries form cycles, such as ㄱ→ㅋ→ㄱ, ㄴ→ㄷ→ㅌ→ㄴ, ㅁ→ㅂ→ㅍ→ㅁ and ㅅ→ㅈ→ㅊ→ㅅ.
        add("ㄱ" + LINE, 'ㅋ', -1);
        add("ㄴ" + LINE, 'ㄷ', -1);
        add("ㄷ" + LINE, 'ㅌ', -1);
        add("ㅁ" + LINE, 'ㅂ', -1);
        add("ㅂ" + LINE, 'ㅍ', -1);
        add("ㅅ" + LINE, 'ㅈ', -1);
        add("ㅇ" + LINE, 'ㅎ', -1);
        add("ㅈ" + LINE, 'ㅊ', -1);
        add("ㅊ" + LINE, 'ㅅ', -1);
        add("ㅋ" + LINE, 'ㄱ', -1);
        add("ㅌ" + LINE, 'ㄴ', -1);
        add("ㅍ" + LINE, 'ㅁ', -1);
        add("ㅎ" + LINE, 'ㅇ', -1);
        add("ㅏ" + LINE, 'ㅑ', -1);
        add("ㅑ" + LINE, 'ㅏ', -1);
        add("ㅓ" + LINE, 'ㅕ', -1);
        add("ㅕ" + LINE, 'ㅓ', -1);
        add("ㅗ" + LINE, 'ㅛ', -1);
        add("ㅛ" + LINE, 'ㅗ', -1);
        add("ㅜ" + LINE, 'ㅠ', -1);
        add("ㅠ" + LINE, 'ㅜ', -1);

        add("ㄱ" + DOUBLE, 'ㄲ', -1);
        add("ㄷ" + DOUBLE, 'ㄸ', -1);
        add("ㅂ" + DOUBLE, 'ㅃ', -1);
        add("ㅅ" + DOUBLE, 'ㅆ', -1);
        add("ㅈ" + DOUBLE, 'ㅉ', -1);
        add("ㄲ" + DOUBLE, 'ㄱ', -1);
        add("ㄸ" + DOUBLE, 'ㄷ', -1);
        add("ㅆ" + DOUBLE, 'ㅅ', -1);
        add("ㅃ" + DOUBLE, 'ㅂ', -1);
        add("ㅉ" + DOUBLE, 'ㅈ', -1);

        //이중모음 처리
        add("ㅏㅣ", 'ㅐ', -1);
        add("ㅑㅣ", 'ㅒ', -1);
        add("ㅓㅣ", 'ㅔ', -1);
        add("ㅕㅣ", 'ㅖ', -1);
        add("ㅜㅏ", 'ㅜ', 'ㅓ', -1);
    }
}
