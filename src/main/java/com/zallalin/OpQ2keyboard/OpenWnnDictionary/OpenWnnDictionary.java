/*
 * Supplies OpenWnn conversion engines for Japanese and simplified Chinese, each opened on a user
 * dictionary database at a fixed app data path, and declares the candidate, prediction and key
 * hooks that subclasses implement.
 */
package com.zallalin.OpQ2keyboard.OpenWnnDictionary;

import jp.co.omronsoft.openwnn.JAJP.OpenWnnEngineJAJP;
import jp.co.omronsoft.openwnn.WnnEngine;
import jp.co.omronsoft.openwnn.ZH_CN.OpenWnnEngineZH_CN;

public abstract class OpenWnnDictionary {

    public static final String JA_JP_DB_PATH
            = "/data/data/com.zallalin.OpQ2keyboard/databases/UserDictionary_OpenWnn_ja.db";
    public static final String ZH_CN_DB_PATH
            = "/data/data/com.zallalin.OpQ2keyboard/databases/UserDictionary_OpenWnn_zh_CN.db";

    // Only one converter is kept open at a time; the previous one is closed on switch.
    private static WnnEngine mConverter;

    /**
     * Each call builds a new engine even when the held one is already Japanese, and it closes the
     * held engine first, so an engine returned by an earlier call to either getter must not be
     * used afterwards.
     */
    public static WnnEngine getConverterJAJP() {
        if (mConverter != null) {
            mConverter.close();
        }
        mConverter = new OpenWnnEngineJAJP(JA_JP_DB_PATH);
        return mConverter;
    }

    public static WnnEngine getConverterZH_CN() {
        if (mConverter != null) {
            mConverter.close();
        }
        mConverter = new OpenWnnEngineZH_CN(ZH_CN_DB_PATH);
        return mConverter;
    }

    public abstract boolean selectCandidate(int index);

    public abstract void resetPrediction();

    public abstract boolean onKey(int primaryCode, int[] keyCodes, int x, int y);

}
