/*
 * Robolectric tests of accent composition with English as the only portrait language. They cover a
 * dead accent code followed by a letter, the compose key followed by two characters, and
 * DeadAccentSequence's spacing and normalize helpers. Each test types into the ImeHost built in
 * setUp and checks its text.
 */
package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

	@After
	public void tearDown() {
		ImeHost.destroyAll();
	}
	private ImeHost host;

	@Before
	public void setUp() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("selected_languages_portrait", "en").commit();
		host = new ImeHost(0);
	}

	@Test
	public void deadAccentThenLetter() {
		// Acute then e merges to é, while diaeresis then q is expected as q followed by the
		// combining mark.
		host.type(0x301).type("e");
		assertEquals("é", host.text());
		host.type(0x308).type("q");
		assertEquals("éq\u0308", host.text());
		host.type("x");
		assertEquals("éq\u0308x", host.text());
		// An accent followed by space gives the accent's spacing form, U+00B4 for the acute.
		host.type(0x301).type(" ");
		assertEquals("éq\u0308x\u00B4", host.text());
	}

	@Test
	public void shiftAndBackspaceWhileASequenceWaits() {
		// Shift pressed while an accent waits still capitalises the next letter.
		host.type(0x301, Keyboard.KEYCODE_SHIFT).type("e");
		assertEquals("É", host.text());
		// Backspace cancels a waiting accent and a waiting compose sequence without deleting the É
		// already typed.
		host.type(0x301, Keyboard.KEYCODE_DELETE).type(LatinIME.KEYCODE_COMPOSE, '\'', Keyboard.KEYCODE_DELETE);
		assertEquals("É", host.text());
		assertEquals("Ée", host.type("e").text());
	}

	@Test
	public void composeSignsFromThePeriodKeysPopup() {
		CharSequence signs = null;
		for (Object key : host.ime.getInputView().getKeyboard().getKeys())
			if (((KeyboardBase.Key) key).getPrimaryCode() == '.')
				signs = ((KeyboardBase.Key) key).popupCharacters;
		assertEquals("'`^~\"", signs.toString());
		host.type(LatinIME.KEYCODE_COMPOSE, signs.charAt(0)).type("e");
		assertEquals("é", host.text());
	}

	@Test
	public void composeKeySequences() {
		host.type(LatinIME.KEYCODE_COMPOSE).type("^a");
		assertEquals("â", host.text());
		// ^1 has no composition, so nothing is added.
		host.type(LatinIME.KEYCODE_COMPOSE).type("^1");
		assertEquals("â", host.text());
		host.type(LatinIME.KEYCODE_COMPOSE).type("\"U").type("b");
		assertEquals("âÜb", host.text());
	}

	@Test
	public void spacingAndNormalize() {
		assertEquals("\u00B4", DeadAccentSequence.getSpacing('\u0301'));
		assertEquals(" \u0307", DeadAccentSequence.getSpacing('\u0307'));
		assertEquals("é", DeadAccentSequence.normalize("'e"));
		assertEquals("ñ", DeadAccentSequence.normalize("n\u0303"));
	}
}
