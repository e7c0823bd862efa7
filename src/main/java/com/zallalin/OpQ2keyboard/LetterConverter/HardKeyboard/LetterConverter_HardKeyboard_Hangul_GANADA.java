/*
 * Maps a two-key sequence of previous key and current key to replacement jamo, with the same
 * timing rule as the DANMOEUM variant: a repeated key that arrives later than pref_key_Delay after
 * the previous key is not converted. Some entries yield two jamo, so a repeated ㅗ becomes ㅗ
 * followed by ㅏ.
 */
package com.zallalin.OpQ2keyboard.LetterConverter.HardKeyboard;

import com.zallalin.OpQ2keyboard.LatinIME;
import com.zallalin.OpQ2keyboard.LetterConverter.ConversionInfo;
import com.zallalin.OpQ2keyboard.LetterConverter.LetterConverter;
import com.zallalin.OpQ2keyboard.MyStringBuilder;

public class LetterConverter_HardKeyboard_Hangul_GANADA extends LetterConverter {
    private long mLastKeyTime;

    @Override
    public ConversionInfo getCodeInfo(MyStringBuilder msb, int primaryCode) {
        ConversionInfo ret = null;
        long currKeyTime = System.currentTimeMillis();
        int lastKeyCode = msb.getLastKeyCode();
        // A key that differs from the previous one is always looked up, whatever the delay, and
        // either branch refreshes mLastKeyTime.
        if (lastKeyCode == primaryCode && mLastKeyTime + LatinIME.sKeyboardSettings.pref_key_Delay < currKeyTime) {
            //설정시간이 지났으면, 같은 키가 눌러져도 변환하지 않음
            mLastKeyTime = currKeyTime;
            ret = null;
        } else {
            mLastKeyTime = currKeyTime;
            StringBuilder sb = new StringBuilder(2);
            sb.append((char) lastKeyCode);
            sb.append((char) primaryCode);
            ret = getMap().get(sb.toString());
        }
        return ret;
    }

    @Override
    protected void init() {
        super.init();
        add("ㄱㄱ", 'ㄲ', -1);
        add("ㅅㅅ", 'ㅆ', -1);
        add("ㄷㄷ", 'ㄸ', -1);
        add("ㅈㅈ", 'ㅉ', -1);
        add("ㅂㅂ", 'ㅃ', -1);

        add("ㅗㅗ", 'ㅗ', 'ㅏ', -1);
        add("ㅜㅜ", 'ㅜ', 'ㅓ', -1);
        add("ㅛㅛ", 'ㅗ', 'ㅐ', -1);
        add("ㅠㅠ", 'ㅜ', 'ㅔ', -1);
        add("ㅕㅕ", 'ㅖ', -1);
        add("ㅑㅑ", 'ㅒ', -1);
        add("ㅐㅐ", 'ㅒ', -1);
        add("ㅔㅔ", 'ㅖ', -1);
        add("ㅓㅓ", 'ㅔ', -1);
        add("ㅏㅏ", 'ㅐ', -1);

        // Like every two-character key, -1 here gives a delete count of 1, and the two-code
        // entries carry both jamo in order.
        add("ㅣㅣ", 'ㅜ', 'ㅣ', -1);
        add("ㅡㅡ", 'ㅗ', 'ㅣ', -1);
        add("ㅏㅣ", 'ㅐ', -1);
        add("ㅓㅣ", 'ㅔ', -1);
        add("ㅑㅣ", 'ㅒ', -1);
        add("ㅕㅣ", 'ㅖ', -1);
    }
}
