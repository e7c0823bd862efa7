/*
 * Tests the custom preference widgets. Each test opens a settings screen and drives one widget
 * through key events, setText or dialog callbacks. It then checks the stored value, the summary
 * and toasts, and, where an ImeHost is running, the keyboard settings and input view. tearDown
 * calls ImeHost.destroyAll after every test.
 */
package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zallalin.OpQ2keyboard.CustomPreference.EditTextPreferenceWithHelpDialog;
import com.zallalin.OpQ2keyboard.CustomPreference.KeyCodeEditTextPreference;
import com.zallalin.OpQ2keyboard.Preference.InputLanguageSelectionPortrait;
import com.zallalin.OpQ2keyboard.Preference.PrefScreen_General;
import com.zallalin.OpQ2keyboard.Preference.PrefScreen_Hardwarekeyboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferenceWidgetsTest {

	@After
	public void tearDown() {
		ImeHost.destroyAll();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns Object so that each caller casts to the widget class it expects.
	 */
	private static Object pref(Activity activity, String key) {
		return ((PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
	}

	private static void press(EditText field, int keyCode) {
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void keyCodePreferenceStoresThePressedKeyAndRefusesReservedOnes() {
		// The host starts before the screen, so the input view from before the change can be
		// compared at the end.
		ImeHost host = new ImeHost(0);
		KeyboardView before = host.ime.getInputView();
		PrefScreen_Hardwarekeyboard activity = Robolectric.setupActivity(PrefScreen_Hardwarekeyboard.class);
		KeyCodeEditTextPreference pref = (KeyCodeEditTextPreference) pref(activity, "pref_change_language");
		EditText field = pref.getEditText();

		// A volume key is refused with one toast, Back is stored as "-1" rather than refused, and
		// A is stored as its KeyEvent code, 29.
		press(field, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.keycode_edittext_preference_toast_message), ShadowToast.getTextOfLatestToast());
		press(field, KeyEvent.KEYCODE_BACK);
		assertEquals("-1", field.getText().toString());
		press(field, KeyEvent.KEYCODE_A);
		assertEquals("29", field.getText().toString());

		// A positive click followed by dismiss is how the dialog closes with OK. After idling, the
		// code is in the preferences as a string, in sKeyboardSettings as an int, and in the
		// summary.
		pref.onClick(null, DialogInterface.BUTTON_POSITIVE);
		pref.onDismiss(null);
		ShadowLooper.idleMainLooper();
		assertEquals("29", prefs().getString("pref_change_language", null));
		assertEquals(29, (int) LatinIME.sKeyboardSettings.Pref_Change_Language_keyCode);
		assertEquals("29", pref.getSummary());

		// Starting input after the change rebuilds the view, so it is a different object.
		host.startInput();
		assertNotSame(before, host.ime.getInputView());
	}

	@Test
	public void editTextPreferenceRefusesAnEmptyValue() {
		PrefScreen_General activity = Robolectric.setupActivity(PrefScreen_General.class);
		EditTextPreferenceWithHelpDialog delay = (EditTextPreferenceWithHelpDialog) pref(activity, "delay");
		delay.setText("250");
		assertEquals("250", delay.getSummary());
		// An empty value is refused with a toast; the stored value and the summary keep 250.
		delay.setText("");
		assertEquals(activity.getString(R.string.auto_summary_edittext_preference_toast_message), ShadowToast.getTextOfLatestToast());
		assertEquals("250", prefs().getString("delay", null));
		assertEquals("250", delay.getSummary());
	}

	@Test
	public void layoutPickerAsksTheKeyboardToShowAgain() {
		ImeHost.start();
		// With keyboardShow set, closing the picker broadcasts the show action; the first
		// broadcast must carry it and must have a registered receiver.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputLanguageSelectionPortrait.class)
				.putExtra("keyboardShow", true);
		Robolectric.buildActivity(InputLanguageSelectionPortrait.class, intent).setup().destroy();
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		Intent sent = app.getBroadcastIntents().get(0);
		assertEquals("com.zallalin.OpQ2keyboard.show", sent.getAction());
		assertTrue(app.hasReceiverForIntent(sent));
	}
}
