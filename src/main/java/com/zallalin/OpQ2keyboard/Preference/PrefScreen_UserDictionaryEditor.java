/*
 * Lists the user-dictionary words stored under one locale, which arrives as an intent extra. The
 * screen has an add button, edit and delete buttons on each row, and an options menu to delete
 * everything or read help. Every change goes straight to the UserDictionary provider through the
 * content resolver. fillWordsList then requeries and hands the new cursor to the adapter, so the
 * list shows what the provider holds. showAddOrEditDialog serves both the add button and each
 * row's edit button.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.UserDictionary;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zallalin.OpQ2keyboard.R;

import java.util.Locale;

/**
 * Lists the words of one language in the platform user dictionary, where an input method's user
 * words live, with add, edit, delete and delete all.
 */
public class PrefScreen_UserDictionaryEditor extends ListActivity {
    /**
     * _ID comes first because a cursor adapter needs an _id column; WORD is column 1, which is the
     * column MyAdapter reads for each row.
     */
    private static final String[] QUERY_PROJECTION = { UserDictionary.Words._ID, UserDictionary.Words.WORD };
    /**
     * Each query and delete here adds this clause with mSelectedLocale as its argument, so only
     * the chosen language's words are read or removed.
     */
    private static final String SELECTION = UserDictionary.Words.LOCALE + " = ?";

    private String mSelectedLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dictionary_editor);
        // The extra key is spelled "langauge", matching the list screen that sends it.
        mSelectedLocale = getIntent().getStringExtra("langauge");
        TextView tv = (TextView) findViewById(R.id.textView_LangaugeName);
        tv.setText(InputLanguageSelection.getLocaleName(new Locale(mSelectedLocale)));

        findViewById(R.id.add_user_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddOrEditDialog(null);
            }
        });
        // The empty view replaces the list whenever the cursor has no rows.
        getListView().setEmptyView(findViewById(R.id.empty_user_dictionary));
        // The adapter starts with no cursor; fillWordsList must come after setListAdapter because
        // it casts getListAdapter() to MyAdapter.
        setListAdapter(new MyAdapter());
        fillWordsList();
    }

    private void fillWordsList() {
        // Rows come sorted by word; changeCursor closes the previous cursor, so each refresh
        // leaves only the newest one open.
        Cursor cursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI, QUERY_PROJECTION,
            SELECTION, new String[] { mSelectedLocale }, UserDictionary.Words.WORD);
        ((MyAdapter) getListAdapter()).changeCursor(cursor);
    }

    private void deleteWord(String word) {
        // Removes every row with this exact word in the selected locale, so duplicate entries go
        // together.
        getContentResolver().delete(UserDictionary.Words.CONTENT_URI,
            UserDictionary.Words.WORD + " = ? AND " + SELECTION, new String[] { word, mSelectedLocale });
    }

    /**
     * Editing deletes the old word and adds the new one.
     */
    private void showAddOrEditDialog(final String editingWord) {
        // With a null word the field starts empty and the add title is shown.
        final EditText editText = new EditText(this);
        editText.setText(editingWord);
        new AlertDialog.Builder(this)
            .setTitle(editingWord != null ? R.string.user_dict_settings_edit_dialog_title
            : R.string.user_dict_settings_add_dialog_title)
            .setView(editText)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String word = editText.getText().toString();
                    // The old word is removed even when the new text is empty, so clearing the
                    // field and pressing OK deletes the word.
                    if (editingWord != null)
                        deleteWord(editingWord);
                    if (!TextUtils.isEmpty(word)) {
                        // Deleting the new word before adding it keeps one row per word: editing
                        // "cat" to "dog" while "dog" exists leaves a single "dog", added with
                        // frequency 250 and no shortcut.
                        deleteWord(word);
                        UserDictionary.Words.addWord(PrefScreen_UserDictionaryEditor.this, word, 250, null,
                            new Locale(mSelectedLocale));
                    }
                    fillWordsList();
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Resources r = getResources();
        // Item ids 1 (delete all) and 2 (help) are the cases matched in onOptionsItemSelected.
        menu.add(0, 1, 0, r.getString(R.string.dictionary_editor_options_menu_1_title));
        menu.add(0, 2, 0, r.getString(R.string.dictionary_editor_options_menu_2_title));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Resources r = getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (item.getItemId()) {
            case 1:
                builder.setTitle(r.getString(R.string.dictionary_editor_delete_dialog_title))
                    .setMessage(r.getString(R.string.dictionary_editor_delete_dialog_message))
                    .setPositiveButton(r.getString(R.string.dictionary_editor_dialog_positive_button_title),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes every word of the selected locale and no other, then
                                // refreshes.
                                getContentResolver().delete(UserDictionary.Words.CONTENT_URI, SELECTION,
                                    new String[] { mSelectedLocale });
                                fillWordsList();
                            }
                        })
                    .setNegativeButton(r.getString(R.string.dictionary_editor_dialog_negative_button_title), null)
                    .show();
                return true;
            case 2:
                builder.setTitle(r.getString(R.string.dictionary_editor_help_dialog_title))
                    .setMessage(r.getString(R.string.user_dictionary_editor_help_dialog_message))
                    .setPositiveButton(r.getString(R.string.dictionary_editor_dialog_positive_button_title), null)
                    .show();
                return true;
            default:
                return false;
        }
    }

    private class MyAdapter extends SimpleCursorAdapter {
        MyAdapter() {
            // Binds the WORD column to text1 in each row; flag 0 turns off automatic requery, so
            // the list changes only through fillWordsList.
            super(PrefScreen_UserDictionaryEditor.this, R.layout.frequency_dictionary_word_row, null,
                new String[] { UserDictionary.Words.WORD }, new int[] { R.id.text1 }, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            // getItem returns the cursor moved to this position; the word is read now and
            // captured, so the buttons act on this row's word.
            final String word = ((Cursor) getItem(position)).getString(1);
            // Listeners are set again on every call because a recycled convertView still carries
            // the ones for its previous word.
            v.findViewById(R.id.edit_user_word).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddOrEditDialog(word);
                }
            });
            v.findViewById(R.id.delete_user_word).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteWord(word);
                    fillWordsList();
                }
            });
            return v;
        }
    }
}
