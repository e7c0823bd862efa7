/*
 * Shows the hardware keyboard preferences in a fragment that replaces the activity's content. The
 * fragment registers itself as a shared preference listener when its view is created and removes
 * itself in onDestroy. Between those two calls, every preference change calls
 * BackupManager.dataChanged with the host activity as context. The fragment returns a custom
 * layout instead of the default view; tapping its input row shows the soft keyboard for the check
 * field.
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

public class PrefScreen_Hardwarekeyboard extends PreferenceActivity {
    String TAG = PrefScreen_Hardwarekeyboard.class.getSimpleName();
    public MyPreferenceFragment mPreferenceFragment;

    private void initAd() {

    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mPreferenceFragment = new MyPreferenceFragment();
        // The fragment fills android.R.id.content, replacing any view already there.
        getFragmentManager().beginTransaction().replace(android.R.id.content, mPreferenceFragment).commit();
        if (Utils.showAd()) {
            initAd();
        }
    }

    public static class MyPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        private View mThisView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.prefs_hardwarekeyboard);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated with no parent; the fragment container attaches what onCreateView returns.
            mThisView = inflater.inflate(R.layout.adlayoutwithedittext, null, false);
            final EditText editText = mThisView.findViewById(R.id.editText_Check);
            mThisView.findViewById(R.id.layout_edittext_input).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the soft keyboard for the check field when the row is tapped.
                    KeyboardHandler.showKeyboard(getActivity(), editText);
                }
            });

            SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
            // Registered while the view is created; onDestroy removes it.
            prefs.registerOnSharedPreferenceChangeListener(this);
            return mThisView;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Only flags the data as changed; backup itself is scheduled by the system.
            new BackupManager(getActivity()).dataChanged();
        }

        @Override
        public void onDestroy() {
            // Unregisters first, while the preference manager is still reachable, and then runs
            // the base teardown.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
            System.gc();
        }
    }
}
