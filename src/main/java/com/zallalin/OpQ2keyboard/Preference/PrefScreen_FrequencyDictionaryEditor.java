/*
 * Lists the words of one locale's AutoDictionary with their frequencies and lets the user add,
 * edit, delete or clear them. The locale code arrives as the "langauge" intent extra.
 * fillWordsList opens a new AutoDictionary for it on a background thread and keeps the dictionary
 * and its words cursor in fields. It then binds or re-binds the list adapter on the UI thread. The
 * add button and each row's edit button go through showAddOrEditDialog, which stores the word and
 * frequency being edited; the managed dialog reads them when it is prepared, and
 * onAddOrEditFinished uses them to replace the entry.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zallalin.OpQ2keyboard.AutoDictionary;
import com.zallalin.OpQ2keyboard.R;

import java.util.Locale;

public class PrefScreen_FrequencyDictionaryEditor extends ListActivity {

    private static final String EXTRA_WORD = "word";
    private static final String EXTRA_FREQUENCY = "frequency";
    /**
     * Bundle keys under which the dialog's editing word, its frequency and the added-word flag are
     * saved and restored across activity recreation.
     */
    private static final String INSTANCE_KEY_DIALOG_EDITING_WORD = "DIALOG_EDITING_WORD";
    private static final String INSTANCE_KEY_DIALOG_EDITING_FREQUENCY = "DIALOG_EDITING_FREQUENCY";
    private static final String INSTANCE_KEY_ADDED_WORD = "DIALOG_ADDED_WORD";
    private static final String TAG = "ASK_UDE";
    /**
     * Id passed to showDialog; onCreateDialog and onPrepareDialog do not check the id, so this is
     * the only dialog they build.
     */
    private static final int DIALOG_ADD_OR_EDIT = 0;
    private String mSelectedLocale = null;
    /**
     * Frequency text prefilled into the dialog's second field; it is held as a string because it
     * goes straight into an EditText.
     */
    private String mDialogEditingFrequency;
    /**
     * True only after the dialog's OK has written a non-empty word; it is saved and restored with
     * the instance state.
     */
    private boolean mAddedWordAlready;
    /**
     * When true, either dialog button finishes the activity after its work.
     */
    private boolean mAutoReturn;
    /**
     * Word being edited in the dialog, or null when adding. onAddOrEditFinished deletes this entry
     * before writing the new one, and the dialog title depends on whether it is null.
     */
    private String mDialogEditingWord;
    /**
     * Dictionary for mSelectedLocale; each reload closes the previous one and replaces it, and
     * onDestroy closes the last one.
     */
    private AutoDictionary mCurrentDictionary;
    /**
     * Cursor over the current dictionary's words, shared with MyAdapter, which reads its column
     * indexes from it when constructed.
     */
    private Cursor mCursor;

    /**
     * Removes a word from the open dictionary; callers refresh the list afterwards with
     * fillWordsList.
     */
    private void deleteWord(String word) {
       mCurrentDictionary.deleteWord(word);
    }

    /**
     * Reloads the list asynchronously. The background step opens a fresh AutoDictionary and takes
     * its words cursor; applyResults then runs on the UI thread after the progress dialog is
     * hidden. The first call creates MyAdapter, whose constructor reads mCursor, so the adapter
     * can only be built after that field is set. Later calls swap in the new cursor with
     * changeCursor, which also closes the old one.
     */
    public void fillWordsList() {
        Log.d("ASK_UDE", "Selected locale is " + mSelectedLocale);
        new MyAsyncTask() {

            @Override
            protected void applyResults(Void result) {
                MyAdapter adapter = (MyAdapter) getListAdapter();
                if (adapter == null) {
                    adapter = new MyAdapter();
                    setListAdapter(adapter);
                }
                else {
                    adapter.changeCursor(mCursor);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    AutoDictionary currentDictionary = new AutoDictionary(getApplicationContext(), null,
                        mSelectedLocale, 3);
                    // A freshly constructed object never equals the held reference, so any
                    // previous dictionary is closed here before it is replaced.
                    if (currentDictionary != mCurrentDictionary) {
                        if (mCurrentDictionary != null) {
                            mCurrentDictionary.close();
                        }
                    }

                    mCurrentDictionary = currentDictionary;
                    mCursor = mCurrentDictionary.getWordsCursor();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Applies the dialog's result by deleting and re-adding instead of updating in place. Example:
     * editing "cat" at 5 into "dog" with "7" deletes "cat", deletes any existing "dog", then adds
     * "dog" with 7. An empty word only removes the edited entry, so clearing the word field and
     * pressing OK deletes it.
     */
    private void onAddOrEditFinished(String word, String frequency) {
        if (mDialogEditingWord != null) {
            //Delete old entry.
            deleteWord(mDialogEditingWord);
        }
        if (!TextUtils.isEmpty(word)) {
           //Delete old one.
            deleteWord(word);
            //Add with new frequency value to update it.
            int inputFrequency = 1;
            // Empty or unparsable text, such as "" or "99999999999" (beyond int range), leaves the
            // frequency at 1.
            try {
                inputFrequency = Integer.parseInt(frequency);
            }
            catch (Exception e) {
                // Keep the default frequency.
            }
            mCurrentDictionary.addNewWord(word, inputFrequency);
        }
        fillWordsList();
        mAddedWordAlready = !TextUtils.isEmpty(word);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dictionary_editor);
        final String langauge = getIntent().getStringExtra("langauge");

        TextView tv = (TextView) findViewById(R.id.textView_LangaugeName);
        tv.setText(InputLanguageSelection.getLocaleName(new Locale(langauge)));
        mSelectedLocale = langauge;
        fillWordsList();

        findViewById(R.id.add_user_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null word and frequency put the dialog in add mode with empty fields.
                showAddOrEditDialog(null, null);
            }
        });

        TextView emptyView = (TextView) findViewById(R.id.empty_user_dictionary);
        ListView listView = getListView();
        listView.setFastScrollEnabled(true);
        // The empty view replaces the list while the adapter has no rows.
        listView.setEmptyView(emptyView);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        View content = getLayoutInflater().inflate(R.layout.frequency_dictionary_editor_dialog_edittext, null);
        final EditText editText1 = (EditText) content.findViewById(R.id.edittext1);
        final EditText editText2 = (EditText) content.findViewById(R.id.edittext2);

        // The frequency field expects numbers.
        editText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        editText2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);

        return new AlertDialog.Builder(PrefScreen_FrequencyDictionaryEditor.this)
            .setTitle(mDialogEditingWord != null ? R.string.user_dict_settings_edit_dialog_title
            : R.string.user_dict_settings_add_dialog_title)
            .setView(content)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    // Both fields are read as plain strings; onAddOrEditFinished handles an empty
                    // word and an unparsable frequency.
                    onAddOrEditFinished(editText1.getText().toString(), editText2.getText().toString());
                    if(mAutoReturn) {
                        finish();
                        fillWordsList();
                    }
            }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(mAutoReturn) {
                        finish();
                        fillWordsList();
                    }
                }
            }).create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Resources r = getResources();
        menu.add(0, 1, 0, r.getString(R.string.dictionary_editor_options_menu_1_title));
        menu.add(0, 2, 0, r.getString(R.string.dictionary_editor_options_menu_2_title));
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialogEditingWord != null) {
            mDialogEditingWord = null;
        }
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        if (mSelectedLocale != null) {
            mSelectedLocale = null;
        }
        if (mCurrentDictionary != null) {
            mCurrentDictionary.close();
            mCurrentDictionary = null;
        }
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case 1:
                openDeleteDialog();
                break;
            case 2:
                openHelpDialog();
                break;
            default:
                ret = false;
        }
        return ret;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog d) {
        final AlertDialog dialog = (AlertDialog) d;
        d.setTitle(mDialogEditingWord != null ? R.string.user_dict_settings_edit_dialog_title
            : R.string.user_dict_settings_add_dialog_title);
        EditText editText1 = (EditText) dialog.findViewById(R.id.edittext1);
        editText1.setText(mDialogEditingWord);

        EditText editText2 = (EditText) dialog.findViewById(R.id.edittext2);
        editText2.setText(mDialogEditingFrequency);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        mDialogEditingWord = state.getString(INSTANCE_KEY_DIALOG_EDITING_WORD);
        mDialogEditingFrequency = state.getString(INSTANCE_KEY_DIALOG_EDITING_FREQUENCY);
        mAddedWordAlready = state.getBoolean(INSTANCE_KEY_ADDED_WORD, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(INSTANCE_KEY_DIALOG_EDITING_WORD, mDialogEditingWord);
        outState.putString(INSTANCE_KEY_DIALOG_EDITING_FREQUENCY, mDialogEditingFrequency);
        outState.putBoolean(INSTANCE_KEY_ADDED_WORD, mAddedWordAlready);
    }

    /**
     * Asks for confirmation before deleteAllWords. Only the positive button clears and reloads;
     * the negative button has no listener and just dismisses.
     */
    private void openDeleteDialog() {
        Resources r = getResources();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(r.getString(R.string.dictionary_editor_delete_dialog_title));
        alertDialogBuilder.setMessage(r.getString(R.string.dictionary_editor_delete_dialog_message));
        alertDialogBuilder.setPositiveButton(
        r.getString(R.string.dictionary_editor_dialog_positive_button_title),
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCurrentDictionary.deleteAllWords();
                fillWordsList();
            }
        });
        alertDialogBuilder.setNegativeButton(
        r.getString(R.string.dictionary_editor_dialog_negative_button_title), null);
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    private void openHelpDialog() {
        Resources r = getResources();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(r.getString(R.string.dictionary_editor_help_dialog_title));
        alertDialogBuilder.setMessage(r.getString(R.string.frequency_dictionary_editor_help_dialog_message));
        alertDialogBuilder.setPositiveButton(
        r.getString(R.string.dictionary_editor_dialog_positive_button_title), null);
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    /**
     * Sets the editing fields before showDialog, because onPrepareDialog reads them to fill the
     * dialog.
     */
    private void showAddOrEditDialog(String editingWord, String editingFrequency) {
        mDialogEditingWord = editingWord;
        mDialogEditingFrequency = editingFrequency;
        showDialog(DIALOG_ADD_OR_EDIT);
    }

    /**
     * Wraps each reload in a spinner dialog the user cannot cancel. onPreExecute shows it on the
     * UI thread and doInBackground runs off it. onPostExecute hides it and then calls applyResults
     * on the UI thread. Each fillWordsList call creates its own task and dialog.
     */
    private abstract class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progresDialog;

        @Override
        protected void onPostExecute(Void result) {
            //Hide wait dialog
            if (progresDialog.isShowing())
                progresDialog.dismiss();
            applyResults(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progresDialog = new ProgressDialog(PrefScreen_FrequencyDictionaryEditor.this);
            progresDialog.setTitle("");
            progresDialog.setMessage(getText(R.string.user_dictionary_read_please_wait));
            progresDialog.setCancelable(false);
            progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progresDialog.setOwnerActivity(PrefScreen_FrequencyDictionaryEditor.this);
            progresDialog.show();
        }

        abstract protected void applyResults(Void result);
    }

    /**
     * Binds each cursor row to a row layout that shows the word and its frequency, with edit and
     * delete buttons. Column indexes are taken from mCursor at construction and reused for later
     * cursors, which assumes each new cursor has the same columns. A missing "word" column throws
     * at construction, while a missing "freq" column gives -1.
     */
    private class MyAdapter extends SimpleCursorAdapter {

        private final int mWordColumnIndex = mCursor.getColumnIndexOrThrow("word");
        private int mFrequencyColumnIndex = mCursor.getColumnIndex("freq");

        public MyAdapter() {
            super(getApplicationContext(),
            R.layout.frequency_dictionary_word_row,
            PrefScreen_FrequencyDictionaryEditor.this.mCursor,
            new String[] { "word" },
            new int[] { android.R.id.text1 });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class already maps the "word" column to android.R.id.text1; the row's own
            // text1 and text2 views are filled here with the word and the frequency.
            ViewGroup v = (ViewGroup) super.getView(position, convertView, parent);
            String word = ((Cursor) getItem(position)).getString(mWordColumnIndex);
            final int frequency = ((Cursor) getItem(position)).getInt(mFrequencyColumnIndex);
            TextView tv1 = (TextView) v.findViewById(R.id.text1);
            tv1.setText("" + word);

            TextView tv2 = (TextView) v.findViewById(R.id.text2);
            tv2.setText("" + frequency);

            // Listeners are set again on every call because row views are recycled; the captured
            // word and frequency belong to this position.
            final String finalWord = word;
            v.findViewById(R.id.edit_user_word).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddOrEditDialog(finalWord, "" + frequency);
                }
            });
            v.findViewById(R.id.delete_user_word).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes at once without confirmation, then reloads the list.
                    deleteWord(finalWord);
                    fillWordsList();
                }
            });
            return v;
        }
    }

}
