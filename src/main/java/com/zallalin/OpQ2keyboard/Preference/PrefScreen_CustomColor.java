/*
 * Shows the custom-color settings screen. The activity hosts a preference fragment built from
 * prefs_customcolor, inside a layout that also holds a text field for trying the keyboard. The
 * fragment listens to its SharedPreferences from onCreate until onDestroy and, on every change,
 * asks the Android backup service to schedule a backup.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class PrefScreen_CustomColor extends PreferenceActivity{
	String TAG = "PrefScreen_CustomColor";
	public MyPreferenceFragment mPreferenceFragment;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Replace swaps out any fragment restored into the content container on recreation for
		// this new instance.
		mPreferenceFragment = new MyPreferenceFragment();
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, mPreferenceFragment).commit();

		if (Utils.showAd()) {
			initAd();
		}

	}

	private void initAd() {
	}

	public static class MyPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener{
		private View mThisView;


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.prefs_customcolor);
			SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
			// Registration happens in onCreate and removal in onDestroy, a pair that runs once per
			// fragment instance, even if onCreateView runs again.
			prefs.registerOnSharedPreferenceChangeListener(this);
		}
		@Override
		public View onCreateView(LayoutInflater inflater,
								 @Nullable ViewGroup container,
								 @Nullable Bundle savedInstanceState) {
			mThisView = inflater.inflate(R.layout.adlayoutwithedittext, null,
					false);


			final EditText editText = mThisView.findViewById(R.id.editText_Check);
			// Tapping the input row calls KeyboardHandler.showKeyboard with the test field.
			mThisView.findViewById(R.id.layout_edittext_input).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						KeyboardHandler.showKeyboard(getActivity(), editText);
					}
				});

			return mThisView;

		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// The key is ignored, so any change to these preferences leads to one dataChanged
			// call. getActivity() supplies the context, which needs the fragment to be attached.
			BackupManager mBackupManager = new BackupManager(this.getActivity());
			mBackupManager.dataChanged();
		}

		@Override
		public void onDestroy() {
			// Unregisters before super.onDestroy(), so no change made after this point reaches
			// this fragment.
			getPreferenceManager().getSharedPreferences()
					.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
			System.gc();
		}
	}
}
