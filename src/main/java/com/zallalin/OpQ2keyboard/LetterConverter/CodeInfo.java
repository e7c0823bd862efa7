/*
 * One output character of a conversion: a primary code plus a codes array that LetterConverter.add
 * fills with that same code.
 */
package com.zallalin.OpQ2keyboard.LetterConverter;

public class CodeInfo {
    private int mPrimaryCode;
    private int[] mCodes;

    public CodeInfo(int primaryCode, int[] codes) {
        mPrimaryCode = primaryCode;
        mCodes = codes;
    }

    public int[] getCodes() {
        return mCodes;
    }

    public int getPrimaryCode() {
        return mPrimaryCode;
    }
}
