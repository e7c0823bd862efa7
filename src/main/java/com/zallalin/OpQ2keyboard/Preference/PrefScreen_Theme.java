/*
 * Hosts the theme settings screen: the activity creates the fragment, keeps it in
 * mPreferenceFragment and puts it in the content area. The fragment loads the theme preference XML
 * and fills the theme chooser from the list ThemeExtractor returns. When a choice is made, it
 * stores that theme's name and type next to the package value the ListPreference saves. From view
 * creation until it is destroyed, it listens to the shared preferences and notifies the backup
 * service on each change.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.SharedPreferencesCompat;
import com.zallalin.OpQ2keyboard.Theme.Theme;
import com.zallalin.OpQ2keyboard.Theme.ThemeExtractor;
import com.zallalin.OpQ2keyboard.Utils.Utils;
import com.zallalin.OpQ2keyboard.ad.KeyboardHandler;

import java.util.List;

public class PrefScreen_Theme extends PreferenceActivity {
    String TAG = "PrefScreen_Macro";

    public MyPreferenceFragment mPreferenceFragment;

    @Override
    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        mPreferenceFragment = new MyPreferenceFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, mPreferenceFragment).commit();

    }


    public static class MyPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        private View mThisView;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.prefs_theme);

            // The chooser lists the installed themes and zip skins by name and stores the chosen
            // one's package; its name and type are stored beside it.
            final List<Theme> themes = ThemeExtractor.getKeyboardTheme(getActivity());
            // The two arrays are parallel: index i of names is the label shown for the value at
            // index i of packages, which is the pairing ListPreference expects between entries and
            // entry values. An empty theme list gives two empty arrays.
            String[] names = new String[themes.size()];
            String[] packages = new String[themes.size()];
            for (int i = 0; i < themes.size(); i++) {
                names[i] = themes.get(i).getName();
                packages[i] = themes.get(i).getPkgName();
            }
            ListPreference chooser = (ListPreference) findPreference("pref_selected_custom_theme_pkg");
            chooser.setEntries(names);
            chooser.setEntryValues(packages);
            chooser.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // findIndexOfValue maps the chosen package back to its position, and that
                    // position is also valid in themes because both arrays were filled in list
                    // order. For example, picking the third entry gives packages[2], index 2 and
                    // themes.get(2).
                    Theme theme = themes.get(((ListPreference) preference).findIndexOfValue((String) newValue));
                    SharedPreferencesCompat.apply(getPreferenceManager().getSharedPreferences().edit()
                            .putString("pref_selected_custom_theme", theme.getName())
                            .putString("pref_selected_custom_theme_type", theme.getType()));
                    // Returning true lets the ListPreference persist the new package value itself.
                    // The name and type were already written above through apply.
                    return true;
                }
            });
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The view is inflated with an inflater built from the activity rather than the one
            // passed in, and with a null root no parent layout params are applied.
            mThisView = LayoutInflater.from(getActivity()).inflate(R.layout.adlayoutwithedittext, null, false);
            SharedPreferences prefs = getPreferenceManager().getSharedPreferences();

            prefs.registerOnSharedPreferenceChangeListener(this);

            if (Utils.showAd())
                initAd();
            final EditText editText = mThisView.findViewById(R.id.editText_Check);
            mThisView.findViewById(R.id.layout_edittext_input).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardHandler.showKeyboard(MyPreferenceFragment.this.getActivity(), editText);
                }
            });
            // Same view as editText. Tapping the surrounding layout shows the keyboard, and
            // tapping the field itself hides it.
            final EditText editText_Check = (EditText) mThisView.findViewById(R.id.editText_Check);
            mThisView.findViewById(R.id.editText_Check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardHandler.hideKeyboard(MyPreferenceFragment.this.getActivity(), editText_Check);
                }
            });

            return mThisView;
        }


        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // This fires for the chooser's package and also for the name and type keys written in
            // onPreferenceChange, so one theme choice can request a backup up to three times.
            new BackupManager(getActivity()).dataChanged();

        }

        @Override
        public void onDestroy() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);//prevent memory leaks
            super.onDestroy();
            System.gc();
        }

        private void initAd() {
        }

    }

}
