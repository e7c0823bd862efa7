/*
 * Treats ㅣ specially by timing. mLastKeyTime is refreshed on every call, and a ㅣ arriving more
 * than pref_key_Delay after the previous key is not combined, except after ㅡ, where the prebuilt
 * mSpecialConversionInfo ends the syllable and then types ㅣ. While the current vowel is ㅢ only ㅣ
 * is looked up; otherwise the base two-key lookup applies.
 */
package com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard;

import android.util.Log;

import com.zallalin.OpQ2keyboard.LatinIME;
import com.zallalin.OpQ2keyboard.LetterConverter.CodeInfo;
import com.zallalin.OpQ2keyboard.LetterConverter.ConversionInfo;
import com.zallalin.OpQ2keyboard.LetterConverter.LetterConverter;
import com.zallalin.OpQ2keyboard.MyStringBuilder;

public class LetterConverter_SoftKeyboard_Hangul_SKY extends LetterConverter {

    private long mLastKeyTime;

    private ConversionInfo mSpecialConversionInfo;

    public LetterConverter_SoftKeyboard_Hangul_SKY() {
        // The syllable is ended before ㅣ, with zero deletions.
        CodeInfo codeInfo1 = new CodeInfo(LatinIME.KEYCODE_END_SYLLABLE, new int[] {LatinIME.KEYCODE_END_SYLLABLE});
        CodeInfo codeInfo2 = new CodeInfo('ㅣ', new int[] {'ㅣ'});
        CodeInfo[] codeInfos = {codeInfo1, codeInfo2};
        mSpecialConversionInfo = new ConversionInfo(codeInfos, 0);
    }

    @Override
    public ConversionInfo getCodeInfo(MyStringBuilder msb, int primaryCode) {
        long currKeyTime = System.currentTimeMillis();
        ConversionInfo retConVInfo = null;
        // Example with a 500 ms delay: ㅡ at 1000 then ㅣ at 1600 takes this branch and returns the
        // special result, while ㅣ at 1400 falls through to the lookups below.
        if (primaryCode == 'ㅣ' && mLastKeyTime + LatinIME.sKeyboardSettings.pref_key_Delay < currKeyTime) {
            //설정시간이 지난 뒤 ㅣ를 누르면 변환하지 않음. 단 직전 키가 ㅡ이면 특수 변환 사용
            if (msb.getLastKeyCode() == 'ㅡ') {
                retConVInfo = mSpecialConversionInfo;
            }
        } else if (msb.hasVowel() && msb.getVowel() == 'ㅢ') {
            if (primaryCode == 'ㅣ') {
                StringBuilder sb = new StringBuilder(2);
                sb.append(msb.getVowel());
                sb.append((char) primaryCode);
                Log.v(this.getClass().getSimpleName(), sb.toString());
                retConVInfo = getMap().get(sb.toString());
            }
        }
        else {
            retConVInfo = super.getCodeInfo(msb, primaryCode);
        }
        mLastKeyTime = currKeyTime;
        return retConVInfo;
    }

    @Override
    protected void init() {
        super.init();
        add("ㅓㅣ", 'ㅔ', -1);
        add("ㅕㅣ", 'ㅖ', -1);
        add("ㅏㅣ", 'ㅐ', -1);
        add("ㅑㅣ", 'ㅒ', -1);
        add("ㅣㅣ", 'ㅡ', -1);
        add("ㅢㅣ", 'ㅣ', 0);
    }
}
