/*
 * Presents the general layout settings from prefs_layout in a single preference fragment placed
 * over the activity content. The fragment inflates the XML first, then returns a layout that adds
 * a text field for trying the keyboard, opened through KeyboardHandler when its container is
 * tapped. A shared-preference listener is attached when the view is created and detached in
 * onDestroy. Each change it sees triggers a backup request.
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

public class PrefScreen_Layout extends PreferenceActivity {
    public static String TAG = "PrefScreen_Layout";

    public MyPreferenceFragment mPreferenceFragment;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mPreferenceFragment = new MyPreferenceFragment();
        // Using replace() rather than add() keeps a single fragment in android.R.id.content. The
        // commit is queued, not executed immediately.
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
            // Loading the XML in onCreate makes findPreference usable by the time onCreateView
            // runs.
            addPreferencesFromResource(R.xml.prefs_layout);
        }

        private View mThisView;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The preference list is bound into this layout's android.R.id.list view, so the
            // layout must contain it. The null parent with attachToRoot false leaves attaching to
            // the fragment manager.
            mThisView = inflater.inflate(R.layout.adlayoutwithedittext, null, false);


            EditText editText = mThisView.findViewById(R.id.editText_Check);
            // Taps anywhere on layout_edittext_input, not just on editText, send the activity and
            // editText to KeyboardHandler.showKeyboard.
            mThisView.findViewById(R.id.layout_edittext_input).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyboardHandler.showKeyboard(getActivity(), editText);

                        }
                    });
            SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
            // The handle is local here, so onDestroy fetches SharedPreferences again from the
            // PreferenceManager to unregister.
            prefs.registerOnSharedPreferenceChangeListener(this);
            return mThisView;
        }
        @Override
        public void onDestroy() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
            // Only a request; the runtime decides whether to collect.
            System.gc();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {


            BackupManager backupManager = new BackupManager(getActivity());
            // The backup request is made for any changed key, whether or not it belongs to this
            // screen.
            backupManager.dataChanged();
        }
    }
}
