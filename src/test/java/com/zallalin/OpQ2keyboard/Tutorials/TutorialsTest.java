/*
 * Drives the keyboard setup wizard and the tutorial pages under Robolectric, and checks three
 * things: each step enables the right buttons, each choice writes the expected default
 * preferences, and the flow ends with RESULT_OK. The helpers fake the platform state the wizard
 * reads: enableKeyboard lists this keyboard among the enabled input methods in the shadow
 * InputMethodManager, and makeDefault stores it as the secure default input method. Tests move
 * between tutorial pages by clicking Next and then idling the main looper, so the new page's grid
 * exists before grid() looks it up.
 */
package com.zallalin.OpQ2keyboard.Tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;

import com.zallalin.OpQ2keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

	/**
	 * Reads the same default preferences file that the tutorial pages are expected to write into.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static InputMethodManager imm() {
		return (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Registers one enabled input method whose package and service class match this keyboard;
	 * after this, the wizard's first step (button1) is expected to be disabled.
	 */
	private static void enableKeyboard() {
		shadowOf(imm()).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
				"com.zallalin.OpQ2keyboard", "com.zallalin.OpQ2keyboard.LatinIME", "OpQ2keyboard", null)));
	}

	/**
	 * Stores the component in short form, the package followed by "/.LatinIME", as the default
	 * input method.
	 */
	private static void makeDefault() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD, "com.zallalin.OpQ2keyboard/.LatinIME");
	}

	@Test
	public void wizardStepsFollowTheKeyboardsState() throws Exception {
		// With no input method enabled, only button1 acts: button3 starts nothing, while button1
		// opens the system input-method settings and finishes the wizard.
		KeyboardSetupDialog wizard = Robolectric.setupActivity(KeyboardSetupDialog.class);
		assertTrue(wizard.findViewById(R.id.button1).isEnabled());
		wizard.findViewById(R.id.button3).performClick();
		assertNull(shadowOf(wizard).getNextStartedActivity());
		wizard.findViewById(R.id.button1).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(wizard).getNextStartedActivity().getAction());
		assertTrue(wizard.isFinishing());

		enableKeyboard();
		// A new wizard is set up after enabling, and it starts with step one off and step two on.
		wizard = Robolectric.setupActivity(KeyboardSetupDialog.class);
		assertFalse(wizard.findViewById(R.id.button1).isEnabled());
		assertTrue(wizard.findViewById(R.id.button2).isEnabled());

		// the poll thread notices the keyboard becoming the default
		makeDefault();
		// The real sleep gives the wizard's background poll time to see the new default. Idling
		// the main looper then runs whatever the poll posted, which is what disables button2.
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		assertFalse(wizard.findViewById(R.id.button2).isEnabled());

		// With both steps done, button3 starts TutorialActivity. Feeding RESULT_OK back to the
		// wizard is what makes it finish.
		wizard.findViewById(R.id.button3).performClick();
		Intent started = shadowOf(wizard).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());
		shadowOf(wizard).receiveResult(started, Activity.RESULT_OK, null);
		assertTrue(wizard.isFinishing());
	}

	/** The current page's grid of choices. */
	private static GridView grid(TutorialActivity tutorial) {
		// Uses the pager's current item as a child index and takes that page's gridView.
		return (GridView) tutorial.getViewPager().getChildAt(tutorial.getViewPager().getCurrentItem())
				.findViewById(R.id.gridView);
	}

	private static void clickItem(TutorialActivity tutorial, int position) {
		GridView grid = grid(tutorial);
		// Passes the position as both position and id, along with the child at that index, so the
		// position must be one of the grid's laid-out children.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void tutorialPagesWriteTheirChoicesAndFinish() {
		TutorialActivity tutorial = Robolectric.setupActivity(TutorialActivity.class);
		ShadowLooper.idleMainLooper();
		// On the first page, the clicked position is stored as text, so item 3 becomes "3" under
		// pref_extension_mode.
		clickItem(tutorial, 3);
		assertEquals("3", prefs().getString("pref_extension_mode", null));

		tutorial.findViewById(R.id.button_Next).performClick();
		ShadowLooper.idleMainLooper();
		// On the second page, both booleans switch together: item 2 sets both true and item 0 sets
		// both false. Each getBoolean default is the opposite of the expected value, so a missing
		// key fails the test.
		clickItem(tutorial, 2);
		assertTrue(prefs().getBoolean("pref_language_switcher_key", false));
		assertTrue(prefs().getBoolean("pref_remove_voice_key", false));
		clickItem(tutorial, 0);
		assertFalse(prefs().getBoolean("pref_language_switcher_key", true));
		assertFalse(prefs().getBoolean("pref_remove_voice_key", true));

		// Seeds a custom theme so the test can show that choosing a layout on the third page turns
		// the custom theme off and removes the selected-package key.
		prefs().edit().putBoolean("pref_use_custom_theme", true).putString("pref_selected_custom_theme_pkg", "x").commit();
		tutorial.findViewById(R.id.button_Next).performClick();
		ShadowLooper.idleMainLooper();
		clickItem(tutorial, 1);
		assertEquals("1", prefs().getString("pref_keyboard_layout", null));
		assertFalse(prefs().getBoolean("pref_use_custom_theme", true));
		assertFalse(prefs().contains("pref_selected_custom_theme_pkg"));

		// the test page shows the keyboard on arrival, and Next there finishes
		tutorial.findViewById(R.id.button_Next).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(imm()).isSoftInputVisible());
		// A second Next on the last page hides the keyboard, sets RESULT_OK and finishes the
		// activity.
		tutorial.findViewById(R.id.button_Next).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(shadowOf(imm()).isSoftInputVisible());
		assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void aChoiceScrolledOffScreenGivesWayToTheClickedOne() {
		TutorialActivity tutorial = Robolectric.setupActivity(TutorialActivity.class);
		// Two clicks on Next reach the third page, where the layout is chosen.
		for (int page = 0; page < 2; page++) {
			tutorial.findViewById(R.id.button_Next).performClick();
			ShadowLooper.idleMainLooper();
		}
		clickItem(tutorial, 0);
		assertEquals("0", prefs().getString("pref_keyboard_layout", null));

		// a screen one row high, scrolled down to the last theme
		GridView grid = grid(tutorial);
		// The height of one child is one row. Measuring and laying out the grid at that height
		// leaves a single visible row, so after setSelection(8) the first items are no longer
		// children.
		int row = grid.getChildAt(0).getHeight();
		grid.setSelection(8);
		grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, grid.getWidth(), row);
		// The child index is offset by getFirstVisiblePosition; for example, if the visible row
		// starts at item 6, item 8 is child 2. Clicking it must replace the earlier "0" with "8".
		grid.performItemClick(grid.getChildAt(8 - grid.getFirstVisiblePosition()), 8, 8);
		assertEquals("8", prefs().getString("pref_keyboard_layout", null));
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanDevicesChooseTheInputTypeFirst() {
		// Seeds two per-locale keys to check that input type 0, on a device with the "ko"
		// qualifier, writes "ko_CD,en" as the portrait language list and removes both the portrait
		// and the landscape key.
		prefs().edit().putString("pref_input_locale_portrait_ko", "x").putString("pref_input_locale_landscape_en", "y").commit();
		TutorialActivity tutorial = Robolectric.setupActivity(TutorialActivity.class);
		ShadowLooper.idleMainLooper();
		clickItem(tutorial, 0);
		assertEquals("ko_CD,en", prefs().getString("selected_languages_portrait", null));
		assertFalse(prefs().contains("pref_input_locale_portrait_ko"));
		assertFalse(prefs().contains("pref_input_locale_landscape_en"));
	}

	@Test
	public void backAsksBeforeLeaving() {
		TutorialActivity tutorial = Robolectric.setupActivity(TutorialActivity.class);
		// A back key-down opens a confirmation dialog instead of finishing. Only the dialog's
		// positive button finishes the activity, with RESULT_OK.
		tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(tutorial.getString(R.string.confirm_tutorial_finish), shadowOf(dialog).getMessage().toString());
		assertFalse(tutorial.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
		assertTrue(tutorial.isFinishing());
	}
}
