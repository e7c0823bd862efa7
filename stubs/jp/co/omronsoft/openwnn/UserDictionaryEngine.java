/*
 * Stand-in for the OpenWnn input engine, which no registry serves: only the members the user
 * dictionary editor calls. It really keeps the words of each dictionary, keyed by the path it is
 * given, for as long as the process runs; conversion is not rebuilt.
 */
package jp.co.omronsoft.openwnn;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dictionaries of every engine, by path: index 0 the learning dictionary, 1 the user one.
 */
public class UserDictionaryEngine implements WnnEngine {
	private static final Map<String, List<List<WnnWord>>> sDictionaries = new HashMap<>();

	private static final int USER = 2, LEARN = 1;

	private final String mPath;

	protected UserDictionaryEngine(String dicPath) {
		mPath = dicPath;
	}

	private List<WnnWord> dictionary(int type) {
		synchronized (sDictionaries) {
			List<List<WnnWord>> dictionaries = sDictionaries.get(mPath);
			if (dictionaries == null) {
				dictionaries = new ArrayList<>();
				dictionaries.add(new ArrayList<WnnWord>());
				dictionaries.add(new ArrayList<WnnWord>());
				sDictionaries.put(mPath, dictionaries);
			}
			return dictionaries.get(type == USER ? 1 : 0);
		}
	}

	public void init() {
	}

	public void close() {
	}

	public WnnWord[] getUserDictionaryWords() {
		List<WnnWord> words = dictionary(USER);
		return words.toArray(new WnnWord[words.size()]);
	}

	public int addWord(WnnWord word) {
		dictionary(USER).add(word);
		return 0;
	}

	public boolean learn(WnnWord word) {
		dictionary(LEARN).add(word);
		return true;
	}

	public int deleteWord(WnnWord word) {
		for (int type : new int[] {USER, LEARN}) {
			List<WnnWord> words = dictionary(type);
			for (int i = words.size() - 1; i >= 0; i--) {
				if (TextUtils.equals(words.get(i).stroke, word.stroke)
						&& TextUtils.equals(words.get(i).candidate, word.candidate))
					words.remove(i);
			}
		}
		return 0;
	}

	public boolean initializeDictionary(int dictionary) {
		dictionary(dictionary).clear();
		return true;
	}
}
