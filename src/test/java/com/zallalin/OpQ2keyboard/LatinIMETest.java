/*
 * Checks that LatinIME loads its keyboard settings from the default shared preferences when
 * started, follows later edits while it runs, and stops following them once destroyed.
 */
package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {

	@After
	public void tearDown() {
		ImeHost.destroyAll();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void startLoadsStoredSettingsAndFollowsChanges() {
		prefs().edit().putString("delay", "0").commit();
		ImeHost.start();
		// A stored delay of 0 is read as 999999, not as zero.
		assertEquals(999999L, (long) LatinIME.sKeyboardSettings.pref_key_Delay);

		prefs().edit().putString("delay", "250").commit();
		assertEquals(250L, (long) LatinIME.sKeyboardSettings.pref_key_Delay);
		prefs().edit().putString("pref_suggested_punctuation", ";:").commit();
		assertEquals(";:", LatinIME.sKeyboardSettings.suggestedPunctuation);
		// hasFlag is true once after the punctuation change and false on the next call, so
		// checking the flag also clears it.
		assertTrue(LatinIME.sKeyboardSettings.hasFlag(GlobalKeyboardSettings.FLAG_PREF_NEW_PUNC_LIST));
		assertFalse(LatinIME.sKeyboardSettings.hasFlag(GlobalKeyboardSettings.FLAG_PREF_NEW_PUNC_LIST));

		ImeHost.destroyAll();
		prefs().edit().putString("delay", "300").commit();
		// After destroyAll the service no longer listens, so the 300 written afterwards leaves the
		// value at 250.
		assertEquals(250L, (long) LatinIME.sKeyboardSettings.pref_key_Delay);
	}
}
