/*
 * Base of the key converters: subclasses fill a map from key string to ConversionInfo in init(),
 * and getCodeInfo answers each key press by looking up the previous key code followed by the new
 * one. The constructor calls init(), so an override runs before the subclass's own instance fields
 * are initialised. An override must call super.init() first, because that call creates both maps.
 * A second map stores consonant-conflict word pairs.
 */
package com.zallalin.OpQ2keyboard.LetterConverter;

import com.zallalin.OpQ2keyboard.MyStringBuilder;

import java.util.HashMap;

public abstract class LetterConverter {
    private HashMap<String, ConversionInfo> mMap;
    private HashMap<String, String> mConsonantConflictMap;

    public LetterConverter() {
        init();
    }

    protected void add(String key, char newCode1, char newCode2, int deleteCount) {
        CodeInfo codeInfo1 = new CodeInfo(newCode1, new int[] {newCode1});
        CodeInfo codeInfo2 = new CodeInfo(newCode2, new int[] {newCode2});
        CodeInfo[] codeInfos = {codeInfo1, codeInfo2};

        // Example: the key "ㄱㄱ" has length 2, so -1 becomes a delete count of 1, while a
        // one-character key gives 0.
        if (deleteCount == -1)
            deleteCount = key.length() - 1;
        ConversionInfo conversionInfo = new ConversionInfo(codeInfos, deleteCount);
        getMap().put(key, conversionInfo);
    }

    protected void add(String key, char newCode, int deleteCount) {
        CodeInfo codeInfo = new CodeInfo(newCode, new int[] {newCode});
        CodeInfo[] codeInfos = {codeInfo};

        if (deleteCount == -1)
            deleteCount = key.length() - 1;
        ConversionInfo conversionInfo = new ConversionInfo(codeInfos, deleteCount);
        getMap().put(key, conversionInfo);
    }

    protected void addConsonantConflictWord(String srcWithEmptyNucleus, String dst) {
        getConsonantConflictMap().put(srcWithEmptyNucleus, dst);
    }

    //todo: msb.getLastKeyCode() 와같은,  msb안에 있는 것을 끄집어와서 로직짜는 것이 좋지 않음.
    //      다른 getCodeInfo() 구현부의 이해를 위해서.
    //      msb안에 pushKey()시 msb.getLastKeyCode()를 할 수 있도록 수정 필요
    public ConversionInfo getCodeInfo(MyStringBuilder msb, int primaryCode) {
        // An absent pair returns null; the int codes are cast to char, which keeps only their low
        // 16 bits.
        StringBuilder sb = new StringBuilder(2);
        sb.append((char) msb.getLastKeyCode());
        sb.append((char) primaryCode);
        return getMap().get(sb.toString());
    }

    public HashMap<String, String> getConsonantConflictMap() {
        return mConsonantConflictMap;
    }

    protected HashMap<String, ConversionInfo> getMap() {
        return mMap;
    }

    protected void init() {
        mMap = new HashMap<String, ConversionInfo>();
        mConsonantConflictMap = new HashMap<String, String>();
    }
}
