/*
 * Shows the backup and restore screen. The activity hosts a preference fragment built from
 * prefs_backup_restore, inside a layout whose typing-test row is hidden. Tapping the backup entry
 * or the restore entry starts BackupProgressCatalogActivity, and the two taps differ only in the
 * intent action they send. The fragment also registers itself as a SharedPreferences listener when
 * its view is created.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.Utils.Utils;
import com.zallalin.OpQ2keyboard.backup.BackupProgressCatalogActivity;

public class PrefScreen_Backup_Restore extends PreferenceActivity {

	/**
	 * These keys must match entries in prefs_backup_restore; onCreateView looks both of them up
	 * and onPreferenceClick compares against them.
	 */
	private static final String PREF_BACKUP = "pref_backup";
	private static final String PREF_RESTORE = "pref_restore";

	public MyPreferenceFragment mPreferenceFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPreferenceFragment = new MyPreferenceFragment();
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, mPreferenceFragment).commit();


		if (Utils.showAd()) {
			initAd();
		}

	}

	private void initAd() {

	}

	public static class MyPreferenceFragment extends PreferenceFragment
			implements SharedPreferences.OnSharedPreferenceChangeListener,
			Preference.OnPreferenceClickListener {
		private View mThisView;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.prefs_backup_restore);
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
								 @Nullable ViewGroup container,
								 @Nullable Bundle savedInstanceState) {

			mThisView = inflater.inflate(R.layout.adlayoutwithedittext, null,
					false);

			// Hides the typing-test row of the shared layout, which the other preference screens
			// leave visible.
			mThisView.findViewById(R.id.layout_edittext).setVisibility(
					View.GONE);

			SharedPreferences prefs = getPreferenceManager()
					.getSharedPreferences();
			prefs.registerOnSharedPreferenceChangeListener(this);


			// Both keys must exist in prefs_backup_restore, because findPreference returns null
			// for a missing key and the next lines would then throw NullPointerException.
			final Preference backup = findPreference(PREF_BACKUP);
			final Preference restore = findPreference(PREF_RESTORE);

			backup.setOnPreferenceClickListener(this);
			restore.setOnPreferenceClickListener(this);

			return mThisView;

		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
											  String key) {

		}

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // TextUtils.equals tolerates a preference whose key is null; such a click matches
            // neither branch and starts nothing.
            String key = preference.getKey();
            // 클릭해서 인텐트 실행
            if (TextUtils.equals(PREF_BACKUP, key)) {
                Intent i = new Intent(getActivity(), BackupProgressCatalogActivity.class);
                i.setAction("com.zallalin.OpQ2keyboard.BACKUP");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else if (TextUtils.equals(PREF_RESTORE, key)) {
                Intent i = new Intent(getActivity(), BackupProgressCatalogActivity.class);
                i.setAction("com.zallalin.OpQ2keyboard.RESTORE");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

            // Returns false whichever branch ran, or if none did, so the click is never reported
            // as handled.
            return false;
        }
    }
}
