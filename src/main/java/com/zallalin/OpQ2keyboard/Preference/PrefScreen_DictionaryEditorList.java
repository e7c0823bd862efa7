/*
 * Serves as the base class for dictionary-editor list screens. A subclass supplies initList, which
 * runs on every resume, and a per-preference click hook. This class hosts a preference fragment
 * built from prefs_dictionaryeditorlist, inside a layout that also holds a text field for trying
 * the keyboard. From view creation until onDestroy, the fragment listens to its SharedPreferences
 * and asks the backup service for a backup on each change.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.Utils.Utils;
import com.zallalin.OpQ2keyboard.ad.KeyboardHandler;

public abstract class PrefScreen_DictionaryEditorList extends
		PreferenceActivity {

	String TAG = "PrefScreen_Macro";
	public MyPreferenceFragment preferenceFragment;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Replace swaps out any fragment restored into the content container on recreation for
		// this new instance, which subclasses reach through preferenceFragment.
		preferenceFragment = new MyPreferenceFragment();
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, preferenceFragment).commit();

		if (Utils.showAd()) {
			initAd();
		}

	}


	private void initAd() {

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Called after super.onResume() on every resume, not only the first, so the subclass
		// rebuilds its list each time the screen returns to the foreground.
		initList();
	}

	protected abstract void initList();
	protected abstract void setOnPreferenceClickListener(Preference target, String key);

	public static class MyPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener  {
		private View mThisView;


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.prefs_dictionaryeditorlist);
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
								 @Nullable ViewGroup container,
								 @Nullable Bundle savedInstanceState) {
			mThisView = inflater.inflate(R.layout.adlayoutwithedittext, null,
					false);


			final EditText editText = mThisView.findViewById(R.id.editText_Check);
			mThisView.findViewById(R.id.layout_edittext_input).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							KeyboardHandler.showKeyboard(getActivity(), editText);
						}
					});

			SharedPreferences prefs = getPreferenceManager()
					.getSharedPreferences();
			// Registration happens when the view is created, not in onCreate; onDestroy below
			// removes it.
			prefs.registerOnSharedPreferenceChangeListener(this);
			return mThisView;
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
											  String key) {
			// Every key leads to one dataChanged call, with the hosting activity as the
			// BackupManager context.
			BackupManager mBackupManager = new BackupManager(
					this.getActivity());
			mBackupManager.dataChanged();

		}

		@Override
		public void onDestroy() {
			getPreferenceManager().getSharedPreferences()
					.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
			System.gc();
		}
	}
}
