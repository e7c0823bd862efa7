/*
 * Shows a full-screen grid of symbol buttons, paged 32 at a time, and builds a string from the
 * symbols the user taps. onCreate binds 35 buttons and calls initialize. initialize reads the
 * symbol set from the pref_symbol_hardwarekeyboard preference, renumbers the buttons and fills the
 * first page. Buttons 32 and 34 page back and forward through prev and next, and button 33 hands
 * the typed text to LatinIME.HardwareKeyboardSymbol and closes the activity.
 */
package com.zallalin.OpQ2keyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.StringTokenizer;

public class SpecialCharacterDialog extends Activity implements
		View.OnClickListener {

	/**
	 * Slots 0 to 31 show symbols; slots 32, 33 and 34 are the back, input and forward controls.
	 * After initialize runs, the slot index is also each button's view id.
	 */
	final Button[] mBtn = new Button[35];
	EditText mEt;
	/**
	 * mCount is the number of symbols, mLastPage the index of the final page, and mCurrentPage the
	 * page now shown, starting at 0.
	 */
	int mCurrentPage = 0, mCount, mLastPage;
	String[] mSymbols;

	@Override
	public void onClick(View v) {
		// This switch works because initialize replaced each button's id with its array index, so
		// ids 0 to 31 pick symbol buttons.
		switch (v.getId()) {
		case 32:
			prev();
			break;
		case 33:
			LatinIME.HardwareKeyboardSymbol = mEt.getText().toString();
			finish();
			break;
		case 34:
			next();
			break;
		default:
			// Appends whatever text the button shows, so a blanked slot past the last symbol
			// appends nothing.
			mEt.append(mBtn[v.getId()].getText().toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// This call must come before setContentView, because Android rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.specialcharacter);

		// Stretches the activity window to fill the screen once the content is in place.
		ViewGroup.LayoutParams params = this.getWindow().getAttributes();

		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;

		this.getWindow().setAttributes((WindowManager.LayoutParams) params);

		mEt = (EditText) findViewById(R.id.editText1);

		mBtn[0] = (Button) findViewById(R.id.button1);
		mBtn[1] = (Button) findViewById(R.id.button2);
		mBtn[2] = (Button) findViewById(R.id.button3);
		mBtn[3] = (Button) findViewById(R.id.button4);
		mBtn[4] = (Button) findViewById(R.id.button5);
		mBtn[5] = (Button) findViewById(R.id.button6);
		mBtn[6] = (Button) findViewById(R.id.button7);
		mBtn[7] = (Button) findViewById(R.id.button8);
		mBtn[8] = (Button) findViewById(R.id.button9);
		mBtn[9] = (Button) findViewById(R.id.button10);
		mBtn[10] = (Button) findViewById(R.id.button11);
		mBtn[11] = (Button) findViewById(R.id.button12);
		mBtn[12] = (Button) findViewById(R.id.button13);
		mBtn[13] = (Button) findViewById(R.id.button14);
		mBtn[14] = (Button) findViewById(R.id.button15);
		mBtn[15] = (Button) findViewById(R.id.button16);
		mBtn[16] = (Button) findViewById(R.id.button17);
		mBtn[17] = (Button) findViewById(R.id.button18);
		mBtn[18] = (Button) findViewById(R.id.button19);
		mBtn[19] = (Button) findViewById(R.id.button20);
		mBtn[20] = (Button) findViewById(R.id.button21);
		mBtn[21] = (Button) findViewById(R.id.button22);
		mBtn[22] = (Button) findViewById(R.id.button23);
		mBtn[23] = (Button) findViewById(R.id.button24);
		mBtn[24] = (Button) findViewById(R.id.button25);
		mBtn[25] = (Button) findViewById(R.id.button26);
		mBtn[26] = (Button) findViewById(R.id.button27);
		mBtn[27] = (Button) findViewById(R.id.button28);
		mBtn[28] = (Button) findViewById(R.id.button29);
		mBtn[29] = (Button) findViewById(R.id.button30);
		mBtn[30] = (Button) findViewById(R.id.button31);
		mBtn[31] = (Button) findViewById(R.id.button32);
		mBtn[32] = (Button) findViewById(R.id.button33);
		mBtn[33] = (Button) findViewById(R.id.button34);
		mBtn[34] = (Button) findViewById(R.id.button35);

		// Needs all 35 buttons bound first, since it renumbers each one.
		initialize();

	}

	public void onDestroy() {

		
		if (mEt != null) {
			// Drops listeners and references so the views no longer point back at this activity.
			mEt.setOnClickListener(null);
			mEt = null;
		}
		for (int i = 0; i < mBtn.length; i++) {
			if (mBtn[i] != null) {
				mBtn[i].setOnClickListener(null);
				mBtn[i] = null;
			}
		}
		// mSymbols is only set by initialize, so this loop assumes onCreate ran to completion.
		for (int i = 0; i < mSymbols.length; i++) {
			if (mSymbols[i] != null) {
				mSymbols[i] = null;
			}
		}
		super.onDestroy();
		System.gc();
	}

	public void initialize() {

		for (int i = 0; i < mBtn.length; i++) {
			mBtn[i].setId(i);
			mBtn[i].setOnClickListener(this);
		}

		mBtn[33].setText(getResources().getString(
				R.string.specialCharacterDialog_input));

		mBtn[32].setText("←");
		mBtn[34].setText("→");

		// Falls back to the suggested_punctuations resource when the preference is absent.
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String suggestedPunctuations = sharedPref.getString("pref_symbol_hardwarekeyboard", getResources()
				.getString(R.string.suggested_punctuations));

		char[] ch = suggestedPunctuations.toCharArray();
		String str = "";
		// Each character becomes its own comma-separated token. For example, "a,b" becomes
		// "a,,,b,", which gives the two tokens a and b, because a comma in the source is also the
		// delimiter and never reaches a button.
		for (int i = 0; i < suggestedPunctuations.length(); i++) {
			str += ch[i];
			str += ",";
		}

		StringTokenizer st = new StringTokenizer(str, ",");
		mCount = st.countTokens();
		// Gives the index of the last page, not the page count. For example, 40 symbols gives 1,
		// meaning pages 0 and 1, while exactly 32 gives 0: one full page.
		mLastPage = mCount > 0 ? (mCount - 1) / 32 : 0;
		mSymbols = new String[mCount];
		for (int i = 0; i < mCount; i++) {
			mSymbols[i] = st.nextToken();
		}
		// Only the first page is filled here; with fewer than 32 symbols, slots from mCount to 31
		// are not set.
		int count = mCount > 32 ? 32 : mCount;
		for (int i = 0; i < count; i++) {
			mBtn[i].setText(mSymbols[i]);
		}
	}

	public void next() {
		// With one page only (mLastPage 0), paging does nothing. Otherwise it wraps from the last
		// page back to 0.
		if (mLastPage > 0) {
			if (mCurrentPage < mLastPage) {
				mCurrentPage++;
			} else {
				mCurrentPage = 0;
			}
			// Refills all 32 symbol slots for the new page and leaves the controls at 32 to 34
			// untouched.
			for (int i = 0; i < 32; i++) {
				try {
					// Past the end of mSymbols the index throws, and the button is blanked. For
					// example, with 40 symbols, page 1 fills slots 0 to 7 and blanks 8 to 31.
					mBtn[i].setText(mSymbols[mCurrentPage * 32 + i]);
				} catch (Exception e) {
					mBtn[i].setText("");
				}
			}
		}
	}

	public void prev() {
		// Wraps from page 0 to the last page, mLastPage.
		if (mLastPage > 0) {
			// For example, with 40 symbols (mLastPage 1), going back from page 0 shows page 1,
			// with slots 0 to 7 filled and the rest blanked as in next.
			if (mCurrentPage > 0) {
				mCurrentPage--;
			} else {
				mCurrentPage = mLastPage;
			}
			for (int i = 0; i < 32; i++) {
				try {
					mBtn[i].setText(mSymbols[mCurrentPage * 32 + i]);
				} catch (Exception e) {
					mBtn[i].setText("");
				}
			}
		}
	}
}
