/*
 * Drives the dictionary editor screens end to end. A language list screen starts an editor
 * activity, and that editor's add, edit and delete buttons and options menu change words that the
 * tests read back from the list rows and from storage. Frequency words are read through
 * AutoDictionary per locale. The platform user dictionary is served by an in-memory
 * ContentProvider registered for the test, and the OpenWnn editors are checked through
 * OpenWnnDictionary's Japanese converter. A shadow makes showDialog create each dialog before
 * preparing it, and AsyncTasks run on the calling thread, so each step is done before the next
 * assertion.
 */
package com.zallalin.OpQ2keyboard.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zallalin.OpQ2keyboard.AutoDictionary;
import com.zallalin.OpQ2keyboard.OpenWnnDictionary.OpenWnnDictionary;
import com.zallalin.OpQ2keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.omronsoft.openwnn.WnnWord;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DictionaryEditorsTest.ShowDialogAsAndroid.class)
public class DictionaryEditorsTest {

	/**
	 * Robolectric's showDialog prepares a dialog before creating its views; Android creates it
	 * first (Activity.createDialog), which the editors' onPrepareDialog relies on.
	 */
	@Implements(Activity.class)
	public static class ShowDialogAsAndroid extends ShadowActivity {
		@RealObject
		private Activity realActivity;
		/**
		 * Dialogs are kept per id, so a second showDialog with the same id prepares and shows the
		 * existing dialog instead of building a new one.
		 */
		private final java.util.Map<Integer, Dialog> dialogs = new java.util.HashMap<>();

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			Dialog dialog = dialogs.get(id);
			if (dialog == null) {
				// onCreateDialog and onPrepareDialog are protected, hence the reflective calls;
				// create() runs first so the dialog's views exist when onPrepareDialog fills them.
				dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog", ClassParameter.from(int.class, id));
				dialog.create();
				dialogs.put(id, dialog);
			}
			ReflectionHelpers.callInstanceMethod(realActivity, "onPrepareDialog", ClassParameter.from(int.class, id),
					ClassParameter.from(Dialog.class, dialog));
			dialog.show();
			return true;
		}
	}

	/** Stand-in for the platform's user dictionary provider, which Robolectric lacks. */
	public static class UserDictionaryProvider extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// SQLiteDatabase.create(null) opens an in-memory database, so each registered provider
			// starts with no words.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY, word TEXT, frequency INTEGER, locale TEXT, appid INTEGER, shortcut TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The URI is ignored; every query, insert, update and delete goes to the single words
			// table.
			return db.query("words", projection, selection, args, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The new row id is appended to the given URI, the form a content provider's insert
			// returns.
			return Uri.withAppendedPath(uri, String.valueOf(db.insert("words", null, values)));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("words", selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update("words", values, selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Before
	public void setUp() {
		// Each AsyncTask's work runs directly on the calling thread, so loading and saving are
		// finished before the click that starts them returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Clicks the list screen's entry for the language and opens the editor it starts. */
	private static ListActivity open(Class<? extends PrefScreen_DictionaryEditorList> list, String title,
			Class<? extends Activity> expected) {
		// setupActivity takes the list screen through create, start and resume, so
		// preferenceFragment has built its preference screen.
		PrefScreen_DictionaryEditorList screen = Robolectric.setupActivity(list);
		PreferenceGroup group = screen.preferenceFragment.getPreferenceScreen();
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference entry = group.getPreference(i);
			// Every entry with a matching title is clicked; the intent it starts is then read from
			// the screen's shadow.
			if (entry.getTitle().toString().equals(title))
				entry.getOnPreferenceClickListener().onPreferenceClick(entry);
		}
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The editor is built from that same intent, so it gets whatever extras the entry put in.
		ListActivity editor = (ListActivity) Robolectric.buildActivity(expected, intent).setup().get();
		// Idling lets work posted during setup finish before the caller reads rows.
		ShadowLooper.idleMainLooper();
		return editor;
	}

	/** Fills the add/edit dialog now shown and presses OK. */
	private static void answer(String... fields) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		int[] ids = {R.id.edittext1, R.id.edittext2};
		for (int i = 0; i < fields.length; i++) {
			// One value with no edittext1 in the dialog means the dialog's whole view is the
			// EditText; otherwise the values go to edittext1 and edittext2 in order.
			EditText field = fields.length == 1 && dialog.findViewById(ids[0]) == null
					? (EditText) shadowOf(dialog).getView() : (EditText) dialog.findViewById(ids[i]);
			field.setText(fields[i]);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after OK lets the saved word show in the list.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Each row reads as text1=text2, with rows separated by spaces, so a row with an empty text2
	 * reads as word=.
	 */
	private static String rows(ListActivity editor) {
		ListAdapter adapter = editor.getListAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			android.view.View row = adapter.getView(i, null, editor.getListView());
			sb.append(((TextView) row.findViewById(R.id.text1)).getText()).append('=')
					.append(((TextView) row.findViewById(R.id.text2)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	private static void clickRow(ListActivity editor, int position, int button) {
		// A fresh row view is built for the position and its button clicked, which relies on
		// getView attaching the button's listeners each time.
		editor.getListAdapter().getView(position, null, editor.getListView()).findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void confirmMenu(ListActivity editor, int item) {
		// The options item is chosen by id, and the confirmation dialog it opens is accepted.
		shadowOf(editor).clickMenuItem(item);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String stored(String locale) {
		// A separate AutoDictionary for the locale reads what the editor saved: column 1 is the
		// word and column 2 its frequency.
		AutoDictionary dictionary = new AutoDictionary(RuntimeEnvironment.getApplication(), null, locale, 3);
		StringBuilder sb = new StringBuilder();
		try (Cursor c = dictionary.getWordsCursor()) {
			while (c.moveToNext())
				sb.append(c.getString(1)).append('=').append(c.getInt(2)).append(' ');
		}
		dictionary.close();
		return sb.toString().trim();
	}

	@Test
	public void frequencyDictionaryEditor() {
		// A German word stored first shows that the English editor lists only its own locale and
		// that clearing English leaves that word alone.
		new AutoDictionary(RuntimeEnvironment.getApplication(), null, "de", 3).addNewWord("Haus", 9);
		ListActivity editor = open(PrefScreen_FrequencyDictionaryEditorList.class, "English",
				PrefScreen_FrequencyDictionaryEditor.class);
		assertEquals("", rows(editor));

		editor.findViewById(R.id.add_user_word).performClick();
		// many is not a number and is stored as frequency 1, as the row check below shows.
		answer("hello", "many");
		editor.findViewById(R.id.add_user_word).performClick();
		answer("world", "7");
		assertEquals("hello=1 world=7", rows(editor));

		clickRow(editor, 0, R.id.edit_user_word);
		answer("help", "5");
		assertEquals("help=5 world=7", rows(editor));
		// The edit reaches storage as well as the list.
		assertEquals("help=5 world=7", stored("en"));

		clickRow(editor, 1, R.id.delete_user_word);
		assertEquals("help=5", stored("en"));

		// Menu item 1 clears every English word after confirmation, while the German word stays.
		confirmMenu(editor, 1);
		assertEquals("", rows(editor));
		assertEquals("", stored("en"));
		assertEquals("Haus=9", stored("de"));

		// Menu item 2 opens a help dialog with the editor's help text.
		shadowOf(editor).clickMenuItem(2);
		assertEquals(editor.getString(R.string.frequency_dictionary_editor_help_dialog_message),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void userDictionaryEditorUsesThePlatformDictionary() {
		// The provider is registered under the user_dictionary authority, which the platform user
		// dictionary URI uses.
		Robolectric.setupContentProvider(UserDictionaryProvider.class, "user_dictionary");
		ListActivity editor = open(PrefScreen_UserDictionaryEditorList.class, "English",
				PrefScreen_UserDictionaryEditor.class);
		editor.findViewById(R.id.add_user_word).performClick();
		// This editor's dialog takes a single field, and its rows show no second value.
		answer("hello");
		editor.findViewById(R.id.add_user_word).performClick();
		answer("zebra");
		assertEquals("hello= zebra=", rows(editor));

		clickRow(editor, 0, R.id.edit_user_word);
		answer("yellow");
		assertEquals("yellow= zebra=", rows(editor));
		clickRow(editor, 1, R.id.delete_user_word);
		assertEquals("yellow=", rows(editor));
		confirmMenu(editor, 1);
		assertEquals("", rows(editor));
	}

	@Test
	public void openWnnEditorsKeepTheirOwnWords() {
		ListActivity ja = open(PrefScreen_UserDictionaryEditorList.class, "Japanese",
				PrefScreen_UserDictionaryEditor_OpenWnn.class);
		ja.findViewById(R.id.add_user_word).performClick();
		// The Japanese editor takes a reading and a candidate; editing the row keeps the reading
		// and replaces the candidate, leaving one word in the converter.
		answer("かな", "仮名");
		clickRow(ja, 0, R.id.edit_user_word);
		answer("かな", "カナ");
		assertEquals("かな=カナ", rows(ja));
		assertEquals(1, OpenWnnDictionary.getConverterJAJP().getUserDictionaryWords().length);

		ListActivity zh = open(PrefScreen_UserDictionaryEditorList.class, "Chinese",
				PrefScreen_UserDictionaryEditor_OpenWnn.class);
		assertEquals("Chinese", ((TextView) zh.findViewById(R.id.textView_LangaugeName)).getText().toString());
		assertEquals("", rows(zh));
		zh.findViewById(R.id.add_user_word).performClick();
		answer("ni", "你");
		clickRow(zh, 0, R.id.delete_user_word);
		assertEquals("", rows(zh));

		// The Japanese word survives the Chinese editor's add and delete, with its candidate and a
		// left part-of-speech value of 198.
		WnnWord[] words = OpenWnnDictionary.getConverterJAJP().getUserDictionaryWords();
		assertEquals("カナ", words[0].candidate);
		assertEquals(198, words[0].partOfSpeech.left);
		ja = open(PrefScreen_UserDictionaryEditorList.class, "Japanese", PrefScreen_UserDictionaryEditor_OpenWnn.class);
		// Reopening the Japanese editor and clearing through menu item 1 empties both its list and
		// the converter's user words.
		confirmMenu(ja, 1);
		assertEquals("", rows(ja));
		assertTrue(OpenWnnDictionary.getConverterJAJP().getUserDictionaryWords().length == 0);
	}
}
