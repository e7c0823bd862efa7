package com.zallalin.OpQ2keyboard;

import java.text.Normalizer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Collects keys in composeBuffer until they spell an entry of the table, then hands the entry's
 * text to composeUser.
 */
public class ComposeBase {
	/**
	 * The table: "◌" plus a combining accent gives its spacing form, and after the compose key an
	 * accent sign (' ` ^ ~ ") and a letter give the letter with that accent.
	 */
	protected static final Map<String, String> mMap = new TreeMap<String, String>();

	static {
		// signs, accents and spacing run in parallel: index i of each belongs to the same accent.
		String signs = "`'^~\"";
		String accents = "\u0300\u0301\u0302\u0303\u0308";
		String spacing = "`\u00B4^~\u00A8";
		for (int i = 0; i < accents.length(); i++) {
			// The key is "◌" followed by the combining mark itself.
			mMap.put("◌" + accents.charAt(i), "" + spacing.charAt(i));
			// 'A' to 'z' also passes the six signs between 'Z' and 'a', which isLetter skips.
			for (char letter = 'A'; letter <= 'z'; letter++) {
				if (!Character.isLetter(letter))
					continue;
				String composed = Normalizer.normalize("" + letter + accents.charAt(i), Normalizer.Form.NFC);
				// Only a letter with a one-character NFC form gets an entry; a letter the accent
				// cannot join stays out.
				if (composed.length() == 1)
					mMap.put("" + signs.charAt(i) + letter, composed);
			}
		}
	}

	public static String get(String key) {
		return mMap.get(key);
	}

	protected StringBuilder composeBuffer = new StringBuilder();

	protected ComposeSequencing composeUser;

	protected void init(ComposeSequencing user) {
		clear();
		composeUser = user;
	}

	public void clear() {
		composeBuffer.setLength(0);
	}

	/**
	 * Appends the key and gives the entry the buffer spells, "" when the buffer begins no entry,
	 * or null while it begins one.
	 */
	public String executeToString(int code) {
		composeBuffer.appendCodePoint(code);
		String composed = get(composeBuffer.toString());
		if (composed != null)
			return composed;
		// The smallest key not below the buffer; if it starts with the buffer, some entry goes on
		// from it, e.g. the buffer "'" is followed by "'A".
		String next = ((TreeMap<String, String>) mMap).ceilingKey(composeBuffer.toString());
		return next != null && next.startsWith(composeBuffer.toString()) ? null : "";
	}

	/**
	 * Returns true while the sequence goes on; a finished or unknown sequence clears the buffer,
	 * and a finished one hands its text to composeUser.
	 */
	public boolean execute(int code) {
		String composed = executeToString(code);
		if (composed == null)
			return true;
		clear();
		if (composed.length() > 0)
			composeUser.onText(composed);
		return false;
	}
}
