package com.zallalin.OpQ2keyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The frequency dictionary: the words of one locale with how often each is used, kept in SQLite
 * and written at once, so a new instance sees every change of an earlier one.
 */
public class AutoDictionary {
	/**
	 * Every locale shares this one file and table; rows are told apart by their locale column.
	 */
	private static final String DATABASE_NAME = "auto_dict.db";
	private static final String TABLE = "words";

	private final DatabaseHelper mHelper;
	private final String mLocale;

	public AutoDictionary(Context context, LatinIME ime, String locale, int dicTypeId) {
		mHelper = new DatabaseHelper(context);
		mLocale = locale;
	}

	/**
	 * The words of this locale with the columns _id, word and freq.
	 */
	public Cursor getWordsCursor() {
		// Only this locale's rows, in word order; the cursor stays open until the caller closes
		// it.
		return mHelper.getReadableDatabase().query(TABLE, new String[] {"_id", "word", "freq"},
				"locale = ?", new String[] {mLocale}, null, null, "word");
	}

	public void addNewWord(String word, int freq) {
		ContentValues values = new ContentValues();
		values.put("word", word);
		values.put("freq", freq);
		values.put("locale", mLocale);
		// The table has no unique key, so adding a word that is already there gives a second row.
		mHelper.getWritableDatabase().insert(TABLE, null, values);
	}

	public void deleteWord(String word) {
		// Removes every row of the word in this locale, duplicates included.
		mHelper.getWritableDatabase().delete(TABLE, "word = ? AND locale = ?", new String[] {word, mLocale});
	}

	public void deleteAllWords() {
		mHelper.getWritableDatabase().delete(TABLE, "locale = ?", new String[] {mLocale});
	}

	public void close() {
		mHelper.close();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// onCreate runs only when the file does not exist yet, so a change to the columns
			// needs a higher version than 1.
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, word TEXT, freq INTEGER, locale TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
