package com.zallalin.OpQ2keyboard;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;

/**
 * The input method service that Android starts. It keeps the keyboard's settings in
 * sKeyboardSettings and reloads a setting whenever it changes.
 */
public class LatinIME extends InputMethodService implements ComposeSequencing,
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static final GlobalKeyboardSettings sKeyboardSettings = new GlobalKeyboardSettings();

	/**
	 * Text chosen in SpecialCharacterDialog, waiting to be typed.
	 */
	public static String HardwareKeyboardSymbol;

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		sKeyboardSettings.initPrefs(prefs, getResources());
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		sKeyboardSettings.sharedPreferenceChanged(prefs, key);
	}

	public void onText(CharSequence text) {
		getCurrentInputConnection().commitText(text, 1);
	}

	public void updateShiftKeyState(EditorInfo attr) {
	}
}
