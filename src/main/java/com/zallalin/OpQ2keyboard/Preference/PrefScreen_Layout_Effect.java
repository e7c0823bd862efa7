/*
 * Displays the visual-effect settings declared in prefs_layout_effect through a preference
 * fragment that replaces the activity content. After the XML is loaded, onCreateView returns a
 * layout that includes a test text field; tapping its container hands the field to
 * KeyboardHandler. The fragment keeps its SharedPreferences in a field, listens for changes while
 * its view exists, and requests a backup on each change. onDestroy detaches the listener and
 * clears the field.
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

public class PrefScreen_Layout_Effect extends PreferenceActivity {
    public static String TAG = "PrefScreen_Layout";

    public MyPreferenceFragment mPreferenceFragment;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mPreferenceFragment = new MyPreferenceFragment();
        // A queued transaction: the fragment is attached after onCreate returns, and replace()
        // leaves only this instance in android.R.id.content.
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
            // Inflating here, ahead of onCreateView, means the list has content when it is bound
            // to the view.
            addPreferencesFromResource(R.xml.prefs_layout_effect);
        }

        private View mThisView;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Must contain an android.R.id.list view for PreferenceFragment to bind the
            // preferences into. Inflated detached, since the fragment attaches its own root.
            mThisView = inflater.inflate(R.layout.adlayoutwithedittext, null, false);


            EditText editText = mThisView.findViewById(R.id.editText_Check);
            // The click target is the layout_edittext_input container, so a tap beside the field
            // also reaches KeyboardHandler.showKeyboard with editText.
            mThisView.findViewById(R.id.layout_edittext_input).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyboardHandler.showKeyboard(getActivity(), editText);

                        }
                    });
            // Stored so onDestroy can unregister through the same object and then release it.
            prefs = getPreferenceManager().getSharedPreferences();
            prefs.registerOnSharedPreferenceChangeListener(this);
            return mThisView;
        }

        SharedPreferences prefs;
        @Override
        public void onDestroy() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
            // prefs is null either before onCreateView ran or after this block already cleared it.
            if (prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(this);
                prefs = null;
            }
            // A hint to the VM, which may ignore it.
            System.gc();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {

            BackupManager backupManager = new BackupManager(getActivity());
            // Asks the backup service to schedule a backup; it fires for any key in this
            // preferences file, not only the effect settings.
            backupManager.dataChanged();
        }
    }
}
