package com.zallalin.OpQ2keyboard;

import android.content.SharedPreferences;

/**
 * Writes an editor's changes without waiting for the disk.
 */
public class SharedPreferencesCompat {
	public static void apply(SharedPreferences.Editor editor) {
		// Memory changes at once and the disk write happens in the background, with no success
		// result, unlike commit.
		editor.apply();
	}
}
