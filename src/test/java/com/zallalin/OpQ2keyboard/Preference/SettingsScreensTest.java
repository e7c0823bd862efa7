/*
 * Robolectric tests for the keyboard's preference screens. Each test builds a screen and reaches
 * its PreferenceFragment in the content frame. It then changes or clicks preferences and checks
 * the default SharedPreferences, the enabled state of dependent preferences, toasts, started
 * intents and whether soft input is shown. The static helpers prefs, fragment, pref and check are
 * the shared path into a screen, and check idles the main looper so that reactions posted to the
 * main thread land before the next assertion. The leak test takes each screen through destroy and
 * then waits for it to be collected.
 */
package com.zallalin.OpQ2keyboard.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalin.OpQ2keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	/**
	 * Screens read and write this same store, so a value committed here before setup is what a
	 * screen finds when it is created.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The cast assumes the screen hosts a PreferenceFragment in android.R.id.content; if no
	 * fragment is there, the callers fail on a null fragment.
	 */
	static PreferenceFragment fragment(Activity activity) {
		return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	static Preference pref(Activity activity, String key) {
		return fragment(activity).findPreference(key);
	}

	/**
	 * Setting the box writes its value to the preferences; idling afterwards lets listeners and
	 * toasts posted in reaction run before the caller asserts.
	 */
	static void check(Activity activity, String key, boolean checked) {
		((CheckBoxPreference) pref(activity, key)).setChecked(checked);
		ShadowLooper.idleMainLooper();
	}

	private static boolean keyboardShown(Activity activity) {
		return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	/**
	 * The tests cast each entry to an Activity class; closedScreensAreFreed adds three more
	 * activities that the try-row test does not open.
	 */
	private static final Class<?>[] SCREENS = {PrefScreen_General.class, PrefScreen_Advanced.class, PrefScreen_CustomColor.class,
			PrefScreen_Gesture_LongPress.class, PrefScreen_Hardwarekeyboard.class,
			PrefScreen_Hardwarekeyboard_InputMethodSelect.class, PrefScreen_Layout.class,
			PrefScreen_Layout_Bottom_Row.class, PrefScreen_Layout_Effect.class, PrefScreen_Layout_Onehanded_Mode.class,
			PrefScreen_Layout_Size.class, PrefScreen_Layout_Top_Row.class, PrefScreen_Suggestion.class,
			PrefScreen_Theme.class};

	@Test
	public void everyScreenOpensAndItsTryRowShowsTheKeyboard() {
		for (Class<?> screen : SCREENS) {
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> controller =
					Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
			Activity activity = controller.get();
			assertNotNull(screen.getSimpleName(), fragment(activity).getPreferenceScreen());
			// setup has already run create, start and resume. The try row must raise the soft
			// keyboard on click, and the simple name in the assertion message identifies a failing
			// screen.
			activity.findViewById(R.id.layout_edittext_input).performClick();
			assertTrue(screen.getSimpleName(), keyboardShown(activity));
			controller.destroy();
		}
	}

	/**
	 * Runs a screen through pause, stop and destroy and returns only a weak reference. The
	 * controller is dropped on return, so afterwards the activity stays reachable only if
	 * something still holds it.
	 */
	@SuppressWarnings("unchecked")
	private static WeakReference<Activity> openAndClose(Class<?> screen) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
		WeakReference<Activity> closed = new WeakReference<>(controller.get());
		controller.pause().stop().destroy();
		return closed;
	}

	@Test
	public void closedScreensAreFreed() throws Exception {
		List<Class<?>> screens = new ArrayList<>(Arrays.asList(SCREENS));
		screens.addAll(Arrays.asList(PrefScreen_Backup_Restore.class, PrefScreen_Testpage.class, InputLanguageSelectionPortrait.class));
		for (Class<?> screen : screens) {
			WeakReference<Activity> closed = openAndClose(screen);
			// System.gc is only a request, so up to 20 rounds with a 20 ms pause are tried, at
			// most about 400 ms, stopping as soon as the reference clears.
			for (int i = 0; i < 20 && closed.get() != null; i++) {
				System.gc();
				Thread.sleep(20);
			}
			assertNull(screen.getSimpleName(), closed.get());
		}
	}

	@Test
	public void layoutScreenLeadsToItsSubScreens() {
		PrefScreen_Layout activity = Robolectric.setupActivity(PrefScreen_Layout.class);
		Class<?>[] screens = {PrefScreen_Layout_Size.class, PrefScreen_Layout_Effect.class, PrefScreen_Layout_Top_Row.class,
				PrefScreen_Layout_Bottom_Row.class, PrefScreen_Layout_Onehanded_Mode.class};
		// The screen must list exactly these five entries, in this order, each with an explicit
		// intent naming the matching sub-screen class.
		assertEquals(screens.length, fragment(activity).getPreferenceScreen().getPreferenceCount());
		for (int i = 0; i < screens.length; i++)
			assertEquals(screens[i].getName(),
					fragment(activity).getPreferenceScreen().getPreference(i).getIntent().getComponent().getClassName());
		ListView list = fragment(activity).getView().findViewById(android.R.id.list);
		// Position 2 is the third entry, the top-row screen; the click goes through the list as a
		// user's would, and the shadow records the intent it starts.
		list.performItemClick(null, 2, 0);
		assertEquals(PrefScreen_Layout_Top_Row.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void screenChangesAreStoredAndMarkedForBackup() {
		PrefScreen_Layout_Top_Row activity = Robolectric.setupActivity(PrefScreen_Layout_Top_Row.class);
		check(activity, "pref_use_extension_landscape", true);
		assertTrue(prefs().getBoolean("pref_use_extension_landscape", false));
		assertTrue(shadowOf(new BackupManager(activity)).isDataChanged());
	}

	/**
	 * The ko qualifier runs this test with a Korean locale configuration;
	 * advancedHidesTheSearchResetElsewhere runs without it and expects the reset entry to be
	 * absent.
	 */
	@Test
	@Config(qualifiers = "ko")
	public void advancedResetsTheSearchProviderOnAKoreanDevice() {
		PrefScreen_Advanced activity = Robolectric.setupActivity(PrefScreen_Advanced.class);
		Preference reset = pref(activity, "reset_searchprovider");
		// The click listener is called directly, so only its effect is tested: the stored type
		// becomes -1, which the default 0 given to getInt cannot produce by itself, and a toast
		// appears.
		reset.getOnPreferenceClickListener().onPreferenceClick(reset);
		assertEquals(-1, prefs().getInt("pref_searchProvider_type", 0));
		assertNotNull(ShadowToast.getTextOfLatestToast());

		check(activity, "pref_language_switching_between_different_languages", true);
		assertEquals(activity.getString(R.string.prefscreen_general_language_switching_between_different_languages_toast_message),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void advancedHidesTheSearchResetElsewhere() {
		PrefScreen_Advanced activity = Robolectric.setupActivity(PrefScreen_Advanced.class);
		assertNull(pref(activity, "reset_searchprovider"));
	}

	@Test
	public void bottomRowKeepsVoiceModeAndRemoveVoiceKeyConsistent() {
		// The remove-voice-key value is committed before the screen exists, so voice_mode starts
		// disabled from what the screen reads at creation.
		prefs().edit().putBoolean("pref_remove_voice_key", true).commit();
		PrefScreen_Layout_Bottom_Row activity = Robolectric.setupActivity(PrefScreen_Layout_Bottom_Row.class);
		assertFalse(pref(activity, "voice_mode").isEnabled());

		// Turning on the language switcher key clears the remove-voice-key value and enables
		// voice_mode again, with a toast. True is the default passed to getBoolean, so the false
		// read back must have been written.
		check(activity, "pref_language_switcher_key", true);
		assertFalse(prefs().getBoolean("pref_remove_voice_key", true));
		assertTrue(pref(activity, "voice_mode").isEnabled());
		assertEquals(activity.getString(R.string.prefscreen_layout_remove_voice_key_toast_message),
				ShadowToast.getTextOfLatestToast());

		// This value is written straight to the preferences, not through the screen, yet the toast
		// still appears after idling, so the screen must be listening to the preferences
		// themselves.
		prefs().edit().putBoolean("pref_onehand_mode", true).commit();
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.prefscreen_layout_onehand_mode_toast_message),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void suggestionOptionsNeedSuggestionsShown() {
		PrefScreen_Suggestion activity = Robolectric.setupActivity(PrefScreen_Suggestion.class);
		// In a fresh preference store, suggestions in landscape are off, so auto_complete starts
		// disabled.
		assertFalse(pref(activity, "auto_complete").isEnabled());
		check(activity, "suggestions_in_landscape", true);
		assertTrue(pref(activity, "auto_complete").isEnabled());
		assertTrue(pref(activity, "show_suggestions_always").isEnabled());
		check(activity, "suggestions_in_landscape", false);
		assertFalse(pref(activity, "show_suggestions_always").isEnabled());
	}

	@Test
	public void testPageSecretTogglesCommaPopup() {
		PrefScreen_Testpage activity = Robolectric.setupActivity(PrefScreen_Testpage.class);
		EditText field = activity.findViewById(R.id.editText_Check);
		// Each Enter key-down with this exact phrase in the field flips use_extension_comma_popup.
		// The first turns it on, is consumed and shows the toast text checked below. The second
		// turns it off again, which shows that the key-up in between does not flip it.
		field.setText("홈엔드");
		assertTrue(field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(prefs().getBoolean("use_extension_comma_popup", false));
		assertEquals("적용", ShadowToast.getTextOfLatestToast());
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(prefs().getBoolean("use_extension_comma_popup", true));

		// Any other text, here the phrase with "!" added, leaves the value as it was.
		field.setText("홈엔드!");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(prefs().getBoolean("use_extension_comma_popup", true));
	}

	@Test
	public void themeFieldTapHidesTheKeyboard() {
		PrefScreen_Theme activity = Robolectric.setupActivity(PrefScreen_Theme.class);
		activity.findViewById(R.id.layout_edittext_input).performClick();
		assertTrue(keyboardShown(activity));
		activity.findViewById(R.id.editText_Check).performClick();
		assertFalse(keyboardShown(activity));
	}

	@Test
	public void layoutPickerSavesOrCancels() {
		// Both orientations get an entry for en, so the end can check that saving the landscape
		// choice leaves the portrait entry in place.
		prefs().edit().putString("pref_input_locale_landscape_en", "x").putString("pref_input_locale_portrait_en", "y").commit();
		ActivityController<InputLanguageSelectionLandscape> controller =
				Robolectric.buildActivity(InputLanguageSelectionLandscape.class).setup();
		InputLanguageSelectionLandscape activity = controller.get();
		assertEquals(activity.getString(R.string.inputLanguageSelectionTitle_landscape),
				((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		assertEquals(R.drawable.ico_landscape,
				shadowOf(((ImageView) activity.findViewById(R.id.imageView_Icon)).getDrawable()).getCreatedFromResId());

		PreferenceActivity pa = activity;
		int count = fragment(pa).getPreferenceScreen().getPreferenceCount();
		// Every entry on this screen is cast to CheckBoxPreference; only those whose title begins
		// with "Arabic" end up checked.
		for (int i = 0; i < count; i++) {
			CheckBoxPreference box = (CheckBoxPreference) fragment(pa).getPreferenceScreen().getPreference(i);
			box.setChecked(box.getTitle().toString().startsWith("Arabic"));
		}
		// button2 closes without saving, so selected_languages_landscape is never written.
		activity.findViewById(R.id.button2).performClick();
		assertNull(prefs().getString("selected_languages_landscape", null));

		// button1 saves the checked codes as a list with a comma after each, one Arabic entry
		// giving "ar,", and finishes the picker.
		activity.findViewById(R.id.button1).performClick();
		assertEquals("ar,", prefs().getString("selected_languages_landscape", null));
		assertTrue(activity.isFinishing());
		assertTrue(prefs().contains("pref_input_locale_portrait_en"));
	}
}
