/*
 * Shows the advanced settings screen. The activity hosts a preference fragment built from
 * prefs_advanced, inside a layout that also holds a text field for trying the keyboard. The
 * fragment registers its host activity as the SharedPreferences listener in its onCreate, and the
 * activity unregisters itself in its own onDestroy. Every preference change asks the Android
 * backup service to schedule a backup, and the language-switching key also shows a long toast.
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
import android.widget.Toast;

import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.SharedPreferencesCompat;
import com.zallalin.OpQ2keyboard.Utils.Utils;
import com.zallalin.OpQ2keyboard.ad.KeyboardHandler;

public class PrefScreen_Advanced extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	private MyPreferenceFragment mPreferenceFragment;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		mPreferenceFragment = new MyPreferenceFragment();
		// Uses replace rather than add, so on recreation any fragment restored into the content
		// container is swapped for this new instance.
		getFragmentManager().beginTransaction()
		.replace(android.R.id.content, mPreferenceFragment).commit();

		if (Utils.showAd()) {
			initAd();
		}



	}

	private void initAd() {

	}

	@Override
	protected void onDestroy() {
		// The fragment is used only to reach the same SharedPreferences it registered this
		// activity on; the unregister happens before super.onDestroy().
		mPreferenceFragment.getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Runs for every key, so any change on this screen leads to one dataChanged call; the
		// toast below is extra and applies to a single key.
		BackupManager mBackupManager = new BackupManager(this.getApplicationContext());
		mBackupManager.dataChanged();
		if (key.equals("pref_language_switching_between_different_languages")) {
				String Message = getResources().getString(R.string.prefscreen_general_language_switching_between_different_languages_toast_message);
				                Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
		}
	}



	public static class MyPreferenceFragment extends PreferenceFragment {
		private View mThisView;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.prefs_advanced);
			SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
			// The cast succeeds only when the hosting activity is PrefScreen_Advanced; any other
			// host throws ClassCastException here.
			prefs.registerOnSharedPreferenceChangeListener((PrefScreen_Advanced)getActivity());
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				@Nullable ViewGroup container,
				@Nullable Bundle savedInstanceState) {
			// The view is stored in a field that init() reads, so it has to be set before init()
			// runs.
			mThisView = inflater.inflate(R.layout.adlayoutwithedittext, null,
					false);

			init();

			return mThisView;

		}


		private void init() {
			
			final Preference pref = getPreferenceScreen().findPreference("reset_searchprovider");
			// When the device language is "ko", the reset entry stays and gets a click handler;
			// otherwise it is blanked, disabled and removed from the screen.
			if (Utils.getDeviceLanguage(getActivity()).equals("ko")) {

				pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
						// Writes -1 as the reset value, hands the edit to
						// SharedPreferencesCompat.apply, and returns true to mark the click as
						// handled.
						editor.putInt("pref_searchProvider_type", -1);
						SharedPreferencesCompat.apply(editor);
						
						String Message = "선택 검색 기능이 초기화되었습니다.";
						Toast.makeText(getActivity(), Message, Toast.LENGTH_SHORT).show();
						return true;
					}
				});
				
			} else {
				pref.setSummary("");
				pref.setTitle("");
				pref.setEnabled(false);
				
				getPreferenceScreen().removePreference(pref);
			}
			
			
			// The test field belongs to the inflated layout, so the lookup goes through mThisView
			// rather than the activity.
			final EditText editText = mThisView.findViewById(R.id.editText_Check);
			mThisView.findViewById(R.id.layout_edittext_input).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						KeyboardHandler.showKeyboard(getActivity(), editText);
					}
				});

			
		}
	}
}
