/*
 * Exercises backup and restore of the default preferences through the settings screen. A
 * preference click starts BackupProgressCatalogActivity, which ends by finishing and showing a
 * toast. Restore brings back the settings saved at backup time, drops keys written since then, and
 * updates LatinIME.sKeyboardSettings to match. ImeHost.start provides a running keyboard to
 * observe, and tearDown destroys it.
 */
package com.zallalin.OpQ2keyboard.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.zallalin.OpQ2keyboard.ImeHost;
import com.zallalin.OpQ2keyboard.LatinIME;
import com.zallalin.OpQ2keyboard.Preference.PrefScreen_Backup_Restore;
import com.zallalin.OpQ2keyboard.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	@After
	public void tearDown() {
		ImeHost.destroyAll();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Clicks the screen's entry and runs the activity it starts until it finishes. */
	private static void run(String key) throws InterruptedException {
		PrefScreen_Backup_Restore screen = Robolectric.setupActivity(PrefScreen_Backup_Restore.class);
		// The screen's edit-text layout must be hidden when the screen opens.
		assertEquals(android.view.View.GONE, screen.findViewById(R.id.layout_edittext).getVisibility());
		// Calls the click listener directly with the preference found by key in the fragment at
		// android.R.id.content, then builds the started activity from the captured intent.
		Preference pref = ((PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(BackupProgressCatalogActivity.class, intent).setup().get();
		// Polls up to 100 times at 20 ms each, about 2 s in all, idling the main looper each time
		// so work posted back from the background runs. The assertion fails if the activity has
		// not finished by then.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backupThenRestoreBringsTheSettingsBack() throws Exception {
		ImeHost.start();
		prefs().edit().putString("delay", "300").putBoolean("pref_touch_pos", true).commit();
		run("pref_backup");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.backup_done), ShadowToast.getTextOfLatestToast());

		prefs().edit().putString("delay", "700").putString("pref_macro1", "hello").commit();
		// Writing "delay" as "700" already changes the running keyboard's pref_key_Delay, so the
		// later 300 shows that restore reached the keyboard.
		assertEquals(700L, (long) LatinIME.sKeyboardSettings.pref_key_Delay);
		run("pref_restore");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.restore_done), ShadowToast.getTextOfLatestToast());
		assertEquals("300", prefs().getString("delay", null));
		assertTrue(prefs().getBoolean("pref_touch_pos", false));
		// pref_macro1 was written after the backup, so restore removes it.
		assertFalse(prefs().contains("pref_macro1"));
		assertEquals(300L, (long) LatinIME.sKeyboardSettings.pref_key_Delay);
	}

	@Test
	public void restoreWithoutABackupTellsTheError() throws Exception {
		// No backup is made in this test, so restore reports restore_no_backup and leaves "delay"
		// at "700".
		prefs().edit().putString("delay", "700").commit();
		run("pref_restore");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.restore_no_backup), ShadowToast.getTextOfLatestToast());
		assertEquals("700", prefs().getString("delay", null));
	}
}
