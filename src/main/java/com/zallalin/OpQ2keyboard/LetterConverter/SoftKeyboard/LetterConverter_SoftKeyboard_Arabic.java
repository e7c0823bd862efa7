/*
 * Converts by the pressed key alone, not the previous key: each of five single-character keys maps
 * to two characters, and any other key returns null.
 */
package com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard;

import com.zallalin.OpQ2keyboard.LetterConverter.ConversionInfo;
import com.zallalin.OpQ2keyboard.LetterConverter.LetterConverter;
import com.zallalin.OpQ2keyboard.MyStringBuilder;

public class LetterConverter_SoftKeyboard_Arabic extends LetterConverter {

    @Override
    public ConversionInfo getCodeInfo(MyStringBuilder msb, int primaryCode) {
        StringBuilder sb = new StringBuilder(1);
        sb.append((char) primaryCode);
        return getMap().get(sb.toString());
    }

    @Override
    protected void init() {
        super.init();
        // These are single-character keys, so -1 gives a delete count of 0.
        add("\uFEEB", '\u0647', '\u200D', -1);
        add("\uFEFB", '\u0644', '\u0627', -1);
        add("\uFEF7", '\u0644', '\u0623', -1);
        add("\uFEF9", '\u0644', '\u0625', -1);
        add("\uFEF5", '\u0644', '\u0622', -1);
    }
}
