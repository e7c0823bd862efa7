/*
 * Hosts the suggestion settings screen: the activity swaps in a fragment that loads the suggestion
 * preference XML and shows it inside a layout holding a text field, and tapping the layout around
 * that field calls KeyboardHandler.showKeyboard. From view creation until it is destroyed, the
 * fragment listens to the shared preferences. Each change asks the backup service for a backup,
 * and a change to either of the two suggestion switches re-runs the check that enables or disables
 * the two dependent checkboxes.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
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

public class PrefScreen_Suggestion extends PreferenceActivity {

    String TAG = PrefScreen_Suggestion.class.getSimpleName();

    public MyPreferenceFragment mPreferenceFragment;

    @Override
    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        // Using replace rather than add means a fragment already in the content area is swapped
        // out instead of stacked under the new one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();

        if (Utils.showAd())
            initAd();
    }


    public static class MyPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        private View mThisView;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.prefs_suggestion);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The inflated layout is returned in place of the default preference view, and with a
            // null root no layout params from container are applied to it.
            mThisView = inflater.inflate(R.layout.adlayoutwithedittext, null, false);
            final EditText editText = mThisView.findViewById(R.id.editText_Check);
            mThisView.findViewById(R.id.layout_edittext_input).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardHandler.showKeyboard(MyPreferenceFragment.this.getActivity(), editText);
                }
            });

            SharedPreferences prefs = getPreferenceManager().getSharedPreferences();

            // Registering here pairs with the unregister in onDestroy. The direct call right after
            // sets the checkboxes from the stored values, because the listener only fires on later
            // changes.
            prefs.registerOnSharedPreferenceChangeListener(this);
            checkShowSuggestions(prefs);
            return mThisView;
        }

        /**
         * Both dependent checkboxes are disabled only when both switches are off, and if either
         * switch is on both are enabled; for example show_suggestions true and
         * suggestions_in_landscape false enables both. Missing keys read as false, so with nothing
         * stored the two stay disabled. Both keys must exist in the loaded XML, or the cast
         * results are null and setEnabled throws a NullPointerException.
         */
        public void checkShowSuggestions(SharedPreferences prefs) {
            final boolean showSuggestions = prefs.getBoolean("show_suggestions", false);
            final boolean showSuggestionsInLandscape = prefs.getBoolean("suggestions_in_landscape", false);
            CheckBoxPreference auto_Complete = (CheckBoxPreference) findPreference("auto_complete");
            CheckBoxPreference show_Suggestions_Always = (CheckBoxPreference) findPreference("show_suggestions_always");

            if (!showSuggestions && !showSuggestionsInLandscape) {
                auto_Complete.setEnabled(false);
                show_Suggestions_Always.setEnabled(false);
            } else {
                auto_Complete.setEnabled(true);
                show_Suggestions_Always.setEnabled(true);
            }
        }

        @Override
        public void onDestroy() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);//prevent memory leaks
            super.onDestroy();
            System.gc();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Every key change, not only the two switches, tells BackupManager that the app's data
            // changed so a backup gets scheduled.
            new BackupManager(getActivity()).dataChanged();
            // Only these two keys feed checkShowSuggestions, so other keys need no recheck.
            if (key.equals("show_suggestions") || key.equals("suggestions_in_landscape")) {
                checkShowSuggestions(prefs);
            }
        }
    }

    private void initAd() {
    }


}
