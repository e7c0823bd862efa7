/*
 * Stand-in for the OpenWnn input engine, which no registry serves: only the members the user
 * dictionary editor calls. It really keeps the words of each dictionary, keyed by the path it is
 * given, for as long as the process runs; conversion is not rebuilt.
 */
package jp.co.omronsoft.openwnn;

public interface WnnEngine {
	void init();

	void close();

	WnnWord[] getUserDictionaryWords();

	int addWord(WnnWord word);

	boolean learn(WnnWord word);

	int deleteWord(WnnWord word);

	/** Empties a dictionary: 2 the user dictionary, 1 the learning dictionary. */
	boolean initializeDictionary(int dictionary);
}
