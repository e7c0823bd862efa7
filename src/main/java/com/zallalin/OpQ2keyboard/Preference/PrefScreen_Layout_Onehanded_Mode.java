/*
 * Renders the one-handed-mode options from prefs_layout_onehanded_mode in a preference fragment
 * that fills the activity. The fragment loads that XML in onCreate. onCreateView returns a layout
 * with a test text field whose container, when tapped, passes the field to KeyboardHandler. It
 * registers as a shared-preference listener there, asks for a backup on every change, and in
 * onDestroy unregisters and nulls its stored SharedPreferences.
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

public class PrefScreen_Layout_Onehanded_Mode extends PreferenceActivity {
    public static String TAG = "PrefScreen_Layout";

    /**
     * Unlike the sibling screens, this reference is private, so no outside class can reach the
     * fragment through the activity.
     */
    private MyPreferenceFragment mPreferenceFragment;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mPreferenceFragment = new MyPreferenceFragment();
        // replace() keeps one fragment in android.R.id.content. commit() runs later on the main
        // thread, not inline.
        getFragmentManager().beginTransaction().replace(android.R.id.content, mPreferenceFragment).commit();


        if (Utils.showAd()) initAd();

    }

    private void initAd() {
    }

    public static class MyPreferenceFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs before onCreateView, so the preference tree exists when the list is bound.
            addPreferencesFromResource(R.xml.prefs_layout_onehanded_mode);
        }

        private View mThisView;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // PreferenceFragment finds its list through android.R.id.list in this returned view,
            // so the layout must include one. The view is detached here because the fragment
            // attaches it.
            mThisView = inflater.inflate(R.layout.adlayoutwithedittext, null, false);


            EditText editText = mThisView.findViewById(R.id.editText_Check);
            // Each tap on layout_edittext_input sends the activity and the captured editText to
            // KeyboardHandler.showKeyboard.
            mThisView.findViewById(R.id.layout_edittext_input).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyboardHandler.showKeyboard(getActivity(), editText);

                        }
                    });
            // Saved in a field so onDestroy can unregister via this object and null it afterwards.
            prefs = getPreferenceManager().getSharedPreferences();
            prefs.registerOnSharedPreferenceChangeListener(this);
            return mThisView;
        }

        SharedPreferences prefs;

        @Override
        public void onDestroy() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
            // The check and reset let onDestroy cope with prefs never having been set or already
            // cleared.
            if (prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(this);
                prefs = null;
            }
            // Requests, but does not force, a garbage collection.
            System.gc();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {

            BackupManager backupManager = new BackupManager(getActivity());
            // dataChanged only schedules a backup with the Android backup service; it fires for
            // any key, not just this screen's.
            backupManager.dataChanged();
        }
    }
}
