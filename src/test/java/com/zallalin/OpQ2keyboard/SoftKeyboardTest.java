/*
 * Drives the soft keyboard through an ImeHost for several layout codes and checks the editor text.
 * The cases are Hangul composition on the Korean layouts, Russian, Thai and Arabic keys, Enter in
 * a search field, the language key and rebuilding of the input view. host commits
 * selected_languages_portrait before building the ImeHost, which reads it at start. The tests feed
 * characters and codes with type and key labels with tap.
 */
package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {

	@After
	public void tearDown() {
		ImeHost.destroyAll();
	}
	private static final char PERIOD = 0x318D, LINE = 0x3130, DOUBLE = 0x318F;

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static ImeHost host(String codes) {
		return host(codes, 0);
	}

	private static ImeHost host(String codes, int imeOptions) {
		prefs().edit().putString("selected_languages_portrait", codes).commit();
		return new ImeHost(imeOptions);
	}

	@Test
	public void dubeolsikComposesAndDeletesOneJamo() {
		// Typing ㅣ after 닭 moves the final ㄱ into a new syllable, and each delete then removes one
		// jamo.
		ImeHost h = host("ko_QW").type("ㄷㅏㄹㄱ");
		assertEquals("닭", h.text());
		assertEquals("달기", h.type("ㅣ").text());
		assertEquals("달ㄱ", h.type(Keyboard.KEYCODE_DELETE).text());
		assertEquals("달", h.type(Keyboard.KEYCODE_DELETE).text());
		assertEquals("", h.type(Keyboard.KEYCODE_DELETE).text());
	}

	@Test
	public void backspaceInsideHangulResumesTheSyllableBefore() {
		// After deleting ㄱ, the next vowel takes ㄴ from 한 to make 하나.
		assertEquals("하나", host("ko_QW").type("ㅎㅏㄴㄱ").type(Keyboard.KEYCODE_DELETE).type("ㅏ").text());
	}

	@Test
	public void tenseConsonants() {
		// Each layout reaches the tense consonant its own way: repeated taps on ko_CD, shift on
		// ko_QW, and its own key on ko_GA.
		assertEquals("있다", host("ko_CD").tap("ㅇㅁ", "ㅣ", "ㅅㅎ", "ㅅㅎ", "ㅅㅎ", "ㄷㅌ", "ㅣ", "ㆍ").text());
		assertEquals("있다", host("ko_QW").tap("ㅇ", "ㅣ", "⇧", "ㅅ", "ㄷ", "ㅏ").text());
		assertEquals("까", host("ko_GA").tap("ㄲ", "ㅏ").text());
	}

	@Test
	public void cyrillicAndThaiLayouts() {
		assertEquals("Мир", host("ru").tap("⇧", "м", "и", "р").text());
		assertEquals("สวัสดี", host("th").tap("ส", "ว", "\u0E31", "ส", "ด", "\u0E35").text());
	}

	@Test
	public void cheonjiinDotsBuildVowels() {
		ImeHost h = host("ko_CD").type("ㅇㅣ" + PERIOD);
		assertEquals("아", h.text());
		assertEquals("야", h.type(PERIOD).text());
		assertEquals("야고", h.type("ㄱ" + PERIOD + "ㅡ").text());
	}

	@Test
	public void ezLineAndDoubleKeys() {
		assertEquals("카까", host("ko_ED").type("ㄱ" + LINE + "ㅏㄱ" + DOUBLE + "ㅏ").text());
		assertEquals("ㄹ", host("ko_ED").type("ㄹ" + DOUBLE).text());
	}

	@Test
	public void skyVowelKeyDependsOnDelay() {
		// With delay 0, ㅡ then ㅣ merge into 의 and ㅣㅣ gives ㅡ; with -1 the same keys stay apart.
		prefs().edit().putString("delay", "0").commit();
		assertEquals("의", host("ko_SD").type("ㅇㅡㅣ").text());
		assertEquals("ㅡ", host("ko_SD").type("ㅣㅣ").text());
		prefs().edit().putString("delay", "-1").commit();
		assertEquals("으ㅣ", host("ko_SD").type("ㅇㅡㅣ").text());
	}

	@Test
	public void ganadaCompoundVowelKeys() {
		assertEquals("과애", host("ko_GA").type("ㄱㅘㅇㅏㅣ").text());
	}

	@Test
	public void danmoeumDoublePress() {
		assertEquals("까요", host("ko_DA").type("ㄱㄱㅏㅇㅗㅗ").text());
	}

	@Test
	public void arabicLigatureKeyCommitsTwoLetters() {
		// One ligature key commits two separate characters.
		assertEquals("\u0644\u0627", host("ar").type(0xFEFB).text());
	}

	@Test
	public void enterInSearchFieldPerformsSearch() {
		// With the search action, Enter performs the editor action and inserts nothing; on a plain
		// field the same Enter types a newline.
		ImeHost h = host("ko_QW", EditorInfo.IME_ACTION_SEARCH);
		final int[] action = {-1};
		h.editor.setOnEditorActionListener((v, actionId, event) -> {
			action[0] = actionId;
			return true;
		});
		h.type("ㄱㅏ").type('\n');
		assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
		assertEquals("가", h.text());
		assertEquals("가\n", host("ko_QW").type("ㄱㅏ\n").text());
	}

	@Test
	public void languageKeyCyclesSelectedLayouts() {
		// the layout picker's value ends with a comma
		ImeHost h = host("en,ko_QW,").type("q");
		// The language key steps from en to ko_QW. Pressed again with shift, it wraps back to en,
		// and the shift applies to the next letter, giving "Ab".
		h.type(LatinIME.KEYCODE_LANGUAGE).type("ㅂㅏ");
		assertEquals("q바", h.text());
		assertEquals("ko_QW", h.ime.getLayoutCode());
		h.type(LatinIME.KEYCODE_LANGUAGE, Keyboard.KEYCODE_SHIFT).type("ab");
		assertEquals("en", h.ime.getLayoutCode());
		assertEquals("q바Ab", h.text());
	}

	@Test
	public void settingsChangeRebuildsInputView() {
		ImeHost h = host("en");
		KeyboardView before = h.ime.getInputView();
		// Starting input with unchanged settings keeps the same view; a settings change makes the
		// next start build a new view with the new layout.
		h.startInput();
		assertEquals(before, h.ime.getInputView());
		prefs().edit().putString("selected_languages_portrait", "ko_CD").putString("delay", "300").commit();
		h.startInput();
		assertNotSame(before, h.ime.getInputView());
		assertEquals("ko_CD", h.ime.getLayoutCode());
	}
}
