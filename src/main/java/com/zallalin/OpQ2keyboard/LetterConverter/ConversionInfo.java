/*
 * One lookup result: the output characters in array order, plus a delete count that add() sets to
 * key length minus one when passed -1.
 */
package com.zallalin.OpQ2keyboard.LetterConverter;

public class ConversionInfo {
    private int mDeleteCount;
    private CodeInfo[] mCodeInfos;

    public ConversionInfo(CodeInfo[] codeInfos, int delCount) {
        mCodeInfos = codeInfos;
        mDeleteCount = delCount;
    }

    public CodeInfo[] getCodeInfos() {
        return mCodeInfos;
    }

    public int getDeleteCount() {
        return mDeleteCount;
    }

}
