package com.zallalin.OpQ2keyboard;

import java.util.Locale;

public class LanguageSwitcher {
	/**
	 * The string with its first letter in upper case, e.g. a locale's display name.
	 */
	public static String toTitleCase(String s) {
		if (s.length() == 0)
			return s;
		// An empty string is returned as is; upper-casing follows the device locale, not the
		// string's.
		return s.substring(0, 1).toUpperCase(Locale.getDefault()) + s.substring(1);
	}
}
