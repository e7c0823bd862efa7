/*
 * Handles a key that is already a compound vowel separately from the two-key lookup. If
 * HangulChar.breakCombinedVowel returns non-null for it, the key alone is looked up and split into
 * two simple vowels; otherwise the base pair lookup runs.
 */
package com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard;

import com.zallalin.OpQ2keyboard.HangulChar;
import com.zallalin.OpQ2keyboard.LetterConverter.ConversionInfo;
import com.zallalin.OpQ2keyboard.LetterConverter.LetterConverter;
import com.zallalin.OpQ2keyboard.MyStringBuilder;

public class LetterConverter_SoftKeyboard_Hangul_GANADA extends LetterConverter {
    @Override
    public ConversionInfo getCodeInfo(MyStringBuilder msb, int primaryCode) {
        ConversionInfo ret = null;
        if (HangulChar.breakCombinedVowel((char) primaryCode) != null) {
            //겹모음을 누른 경우는 찾아볼 필요없이 따로 처리.
            StringBuilder sb = new StringBuilder(1);
            sb.append((char) primaryCode);
            // A key that breakCombinedVowel accepts but that has no single-character entry here
            // returns null.
            ret = getMap().get(sb.toString());
        } else {
            //일반 자모를 눌렀을 때는 super클래스에서 처리
            ret = super.getCodeInfo(msb, primaryCode);
        }
        return ret;
    }

    @Override
    protected void init() {
        super.init();
        //모음 조합
        add("ㅙ", 'ㅗ', 'ㅐ', -1);
        add("ㅞ", 'ㅜ', 'ㅔ', -1);
        add("ㅘ", 'ㅗ', 'ㅏ', -1);
        add("ㅝ", 'ㅜ', 'ㅓ', -1);
        add("ㅚ", 'ㅗ', 'ㅣ',  -1);
        add("ㅟ", 'ㅜ', 'ㅣ', -1);

        //기본모음 조합
        add("ㅏㅣ", 'ㅐ', -1);
        add("ㅓㅣ", 'ㅔ', -1);
        add("ㅕㅣ", 'ㅖ', -1);
        add("ㅑㅣ", 'ㅒ', -1);
    }
}
