/*
 * Stand-in for the OpenWnn input engine, which no registry serves: only the members the user
 * dictionary editor calls. It really keeps the words of each dictionary, keyed by the path it is
 * given, for as long as the process runs; conversion is not rebuilt.
 */
package jp.co.omronsoft.openwnn.ZH_CN;

import jp.co.omronsoft.openwnn.UserDictionaryEngine;

public class OpenWnnEngineZH_CN extends UserDictionaryEngine {
	public OpenWnnEngineZH_CN(String dicPath) {
		super(dicPath);
	}
}
