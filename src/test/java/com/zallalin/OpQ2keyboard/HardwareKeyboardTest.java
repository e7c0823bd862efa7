/*
 * Robolectric tests of physical-key handling. Each test commits preferences, builds a new ImeHost
 * and sends key down/up pairs to the input method, then checks the typed text or layout code. They
 * cover the hardware layout mappers, the GANADA double-press delay, long press, a language-switch
 * key, and a special character key that opens SpecialCharacterDialog with its paged symbol
 * buttons.
 */
package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HardwareKeyboardTest {

	@After
	public void tearDown() {
		ImeHost.destroyAll();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Settings are committed before ImeHost is built so the new input method reads them; English
	 * and Korean QWERTY give two layouts to cycle through.
	 */
	private static ImeHost host(String hardLayout) {
		prefs().edit().putString("selected_languages_portrait", "en,ko_QW")
				.putString("pref_hardware_keyboard_layout", hardLayout).commit();
		return new ImeHost(0);
	}

	private static void press(ImeHost h, int... keyCodes) {
		for (int keyCode : keyCodes) {
			h.ime.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			h.ime.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		}
	}

	@Test
	public void eachMapperTypesItsLayout() {
		// Physical Q, W and E land as a, z and e under AZERTY.
		ImeHost h = host("AZERTY");
		press(h, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_E);
		assertEquals("aze", h.text());
		h = host("HANGUL");
		// R, K and S compose ㄱ, ㅏ and ㄴ into 간; space and 1 then pass through as typed.
		press(h, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_S);
		assertEquals("간", h.text());
		press(h, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_1);
		assertEquals("간 1", h.text());
		h = host("RUSSIAN");
		press(h, KeyEvent.KEYCODE_Q);
		assertEquals("й", h.text());
		h = host("QWERTZ");
		press(h, KeyEvent.KEYCODE_Y);
		assertEquals("z", h.text());
	}

	@Test
	public void hardGanadaDoublesOnlyWithinTheDelay() {
		// With delay "0", R pressed twice then K gives 까; with "-1" the two R presses stay two
		// separate ㄱ.
		prefs().edit().putString("delay", "0").commit();
		ImeHost h = host("GANADA");
		press(h, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_K);
		assertEquals("까", h.text());
		prefs().edit().putString("delay", "-1").commit();
		h = host("GANADA");
		press(h, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_R);
		assertEquals("ㄱㄱ", h.text());
	}

	@Test
	public void longPressTypesTheFirstPopupLetter() {
		ImeHost h = host("QWERTY");
		long now = System.currentTimeMillis();
		// Three down events share one down time, with repeat counts 0, 1 and 2 at 0, 500 and 550
		// ms and no key up, which is expected to type è.
		h.ime.onKeyDown(KeyEvent.KEYCODE_E, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E, 0));
		h.ime.onKeyDown(KeyEvent.KEYCODE_E, new KeyEvent(now, now + 500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E, 1));
		h.ime.onKeyDown(KeyEvent.KEYCODE_E, new KeyEvent(now, now + 550, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E, 2));
		assertEquals("è", h.text());
	}

	@Test
	public void languageKeyCyclesLayouts() {
		// The key is stored as the decimal string of its key code.
		prefs().edit().putString("pref_change_language", String.valueOf(KeyEvent.KEYCODE_F1)).commit();
		ImeHost h = host("QWERTY");
		press(h, KeyEvent.KEYCODE_F1);
		// Each press moves to the next selected language and wraps from ko_QW back to en.
		assertEquals("ko_QW", h.ime.getLayoutCode());
		press(h, KeyEvent.KEYCODE_F1);
		assertEquals("en", h.ime.getLayoutCode());
	}

	@Test
	public void specialCharacterKeyOpensTheDialogAndItsSymbolsAreTyped() {
		prefs().edit().putString("pref_special_char", String.valueOf(KeyEvent.KEYCODE_F2)).commit();
		ImeHost h = host("QWERTY");
		press(h, KeyEvent.KEYCODE_F2);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SpecialCharacterDialog.class.getName(), started.getComponent().getClassName());
		// The dialog is started from outside an activity, which needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		SpecialCharacterDialog dialog = Robolectric.buildActivity(SpecialCharacterDialog.class, started).setup().get();
		// Two symbol buttons and then button 33 are pressed; the dialog finishes, and the text
		// reaches the field only when input restarts, with a second restart adding nothing more.
		dialog.mBtn[1].performClick();
		dialog.mBtn[0].performClick();
		dialog.mBtn[33].performClick();
		assertTrue(dialog.isFinishing());
		h.startInput();
		assertEquals("?!", h.text());
		h.startInput();
		assertEquals("?!", h.text());
	}

	@Test
	public void dialogPagesThroughTheSymbols() {
		StringBuilder symbols = new StringBuilder();
		// Builds 32 comma-separated one-character symbols starting at A, exactly one page of
		// buttons.
		for (char c = 'A'; c < 'A' + 32; c++)
			symbols.append(c).append(',');
		prefs().edit().putString("pref_symbol_hardwarekeyboard", symbols.toString()).commit();
		SpecialCharacterDialog dialog = Robolectric.setupActivity(SpecialCharacterDialog.class);
		// With exactly 32 symbols, button 34 wraps to the same single page.
		dialog.mBtn[34].performClick();
		assertEquals("A", dialog.mBtn[0].getText().toString());

		prefs().edit().putString("pref_symbol_hardwarekeyboard", symbols + "0123456789").commit();
		dialog = Robolectric.setupActivity(SpecialCharacterDialog.class);
		dialog.mBtn[34].performClick();
		// Ten more symbols make a second page, whose unused buttons are blank.
		assertEquals("0", dialog.mBtn[0].getText().toString());
		assertEquals("", dialog.mBtn[10].getText().toString());
		dialog.mBtn[34].performClick();
		assertEquals("A", dialog.mBtn[0].getText().toString());
		// Button 32 steps back and wraps from the first page to the last, where 9 sits on button
		// 9.
		dialog.mBtn[32].performClick();
		assertEquals("9", dialog.mBtn[9].getText().toString());
	}
}
