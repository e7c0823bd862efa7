/*
 * Turns a repeated jamo into its doubled form, such as ㄱㄱ into ㄲ or ㅗㅗ into ㅛ, but only while the
 * repeat comes within the configured key delay; mLastKeyTime carries the previous key's time
 * between calls.
 */
package com.zallalin.OpQ2keyboard.LetterConverter.HardKeyboard;

import com.zallalin.OpQ2keyboard.LatinIME;
import com.zallalin.OpQ2keyboard.LetterConverter.ConversionInfo;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Hangul_DANMOEUM;
import com.zallalin.OpQ2keyboard.MyStringBuilder;

public class LetterConverter_HardKeyboard_Hangul_DANMOEUM extends LetterConverter_SoftKeyboard_Hangul_DANMOEUM {
    private long mLastKeyTime;
    @Override
    public ConversionInfo getCodeInfo(MyStringBuilder msb, int primaryCode) {
        long currKeyTime = System.currentTimeMillis();
        ConversionInfo retConvInfo = null;
        int lastKeyCode = msb.getLastKeyCode();
        // The comparison is strict: with a 300 ms delay, keys at 1000 and 1300 still convert,
        // while keys at 1000 and 1301 give null.
        if (lastKeyCode == primaryCode && mLastKeyTime + LatinIME.sKeyboardSettings.pref_key_Delay < currKeyTime) {
            //설정시간이 지났으면, 같은 키를 눌러도 변환하지 않음
            mLastKeyTime = currKeyTime;
            retConvInfo = null;
        } else {
            mLastKeyTime = currKeyTime;
            StringBuilder sb = new StringBuilder(2);
            sb.append((char) lastKeyCode);
            sb.append((char) primaryCode);
            retConvInfo = getMap().get(sb.toString());
        }
        return retConvInfo;
    }

    @Override
    protected void init() {
        // These run after super.init(), so HashMap.put lets them replace any entry with the same
        // key added there.
        super.init();
        add("ㄱㄱ", 'ㄲ', -1);
        add("ㅅㅅ", 'ㅆ', -1);
        add("ㄷㄷ", 'ㄸ', -1);
        add("ㅈㅈ", 'ㅉ', -1);
        add("ㅂㅂ", 'ㅃ', -1);
        add("ㅗㅗ", 'ㅛ', -1);
        add("ㅜㅜ", 'ㅠ', -1);
        add("ㅓㅓ", 'ㅕ', -1);
        add("ㅏㅏ", 'ㅑ', -1);
        add("ㅐㅐ", 'ㅒ', -1);
        add("ㅔㅔ", 'ㅖ', -1);
    }
}
