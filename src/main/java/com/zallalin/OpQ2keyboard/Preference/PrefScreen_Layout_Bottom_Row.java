/*
 * Hosts the bottom-row settings from prefs_layout_bottom_rows and keeps two of them consistent.
 * When the view is built, and again whenever pref_remove_voice_key changes, voice_mode is disabled
 * while that flag is true and enabled otherwise. A change to pref_language_switcher_key shows a
 * toast and unchecks pref_remove_voice_key. A change to pref_onehand_mode shows a toast. Every
 * change also requests a backup, and a tap on the test-field container passes the field to
 * KeyboardHandler.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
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
import com.zallalin.OpQ2keyboard.Utils.Utils;
import com.zallalin.OpQ2keyboard.ad.KeyboardHandler;

public class PrefScreen_Layout_Bottom_Row extends PreferenceActivity {
    public static String TAG = "PrefScreen_Layout";

    public MyPreferenceFragment mPreferenceFragment;

    private void initAd() {
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mPreferenceFragment = new MyPreferenceFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, mPreferenceFragment).commit();

        if (Utils.showAd()) initAd();


    }

    public static class MyPreferenceFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before onCreateView, which looks up voice_mode in the tree loaded here.
            addPreferencesFromResource(R.xml.prefs_layout_bottom_rows);
        }

        private View mThisView;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The preference list binds into this layout's android.R.id.list view. The view is
            // inflated detached because the fragment attaches it.
            mThisView = inflater.inflate(R.layout.adlayoutwithedittext, null, false);


            EditText editText = mThisView.findViewById(R.id.editText_Check);
            mThisView.findViewById(R.id.layout_edittext_input).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyboardHandler.showKeyboard(getActivity(), editText);

                        }
                    });
            // Kept in a field so onDestroy can unregister through it and then drop the reference.
            prefs = getPreferenceManager().getSharedPreferences();
            prefs.registerOnSharedPreferenceChangeListener(this);

            // Sets voice_mode's starting state from the stored flag. A missing key reads as false,
            // so on first run voice_mode starts enabled. The XML must declare a preference keyed
            // voice_mode.
            if (prefs.getBoolean("pref_remove_voice_key", false)) {

                Preference check = (Preference) findPreference("voice_mode");
                check.setEnabled(false);
            } else {
                Preference check = (Preference) findPreference("voice_mode");
                check.setEnabled(true);
            }


            return mThisView;
        }

        SharedPreferences prefs;

        @Override
        public void onDestroy() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
            // prefs is null before onCreateView runs and after this block clears it, so in those
            // cases the block is skipped.
            if (prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(this);
                prefs = null;
            }
            System.gc();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {

            BackupManager backupManager = new BackupManager(getActivity());
            backupManager.dataChanged();
            // Any change to pref_language_switcher_key, whether on or off, shows the toast and
            // forces pref_remove_voice_key off. The cast requires that key to be a
            // CheckBoxPreference in the XML.
            if (key.equals("pref_language_switcher_key")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.prefscreen_layout_remove_voice_key_toast_message), Toast.LENGTH_LONG).show();
                CheckBoxPreference pref_button = (CheckBoxPreference) findPreference("pref_remove_voice_key");
                // setChecked persists false, and if the stored value was true this re-enters the
                // callback with key pref_remove_voice_key. Example: flag true, switcher toggled,
                // flag written false, then the second call re-enables voice_mode.
                pref_button.setChecked(false);
            } else if (key.equals("pref_remove_voice_key")) {
                // Reapplies the rule from onCreateView so voice_mode greys out as soon as the flag
                // is switched on and comes back when it is switched off.
                if (sharedPreferences.getBoolean("pref_remove_voice_key", false)) {

                    Preference check = (Preference) findPreference("voice_mode");
                    check.setEnabled(false);
                } else {
                    Preference check = (Preference) findPreference("voice_mode");
                    check.setEnabled(true);
                }
            } else if (key.equals("pref_onehand_mode")) {
                // Only informs the user; no other preference is changed for one-hand mode here.
                Toast.makeText(getActivity(), getResources().getString(R.string.prefscreen_layout_onehand_mode_toast_message), Toast.LENGTH_LONG).show();


            }

        }
    }
}
