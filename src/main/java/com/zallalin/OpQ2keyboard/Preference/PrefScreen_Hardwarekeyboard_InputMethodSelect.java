/*
 * Shows the settings declared in prefs_hardwarekeyboard_inputmethodselect inside a fragment that
 * fills the activity's content area. The fragment loads the preference XML in onCreate. Its
 * onCreateView then supplies a custom layout with a test text field and wires a tap handler that
 * passes that field to KeyboardHandler. While the fragment lives, it listens to its shared
 * preferences, and any change of any key requests a backup. onDestroy removes the listener.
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

public class PrefScreen_Hardwarekeyboard_InputMethodSelect extends PreferenceActivity {
    String TAG = "PrefScreen_Hardwarekeyboard";

    public MyPreferenceFragment mPreferenceFragment;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mPreferenceFragment = new MyPreferenceFragment();
        // replace() on android.R.id.content removes whatever fragment is already there, so only
        // this instance is shown. commit() is asynchronous, so the fragment is attached after
        // onCreate returns, not during it.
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
            // This runs before onCreateView, so the preference tree is already bound to the
            // fragment's shared preferences when the view is built.
            addPreferencesFromResource(R.xml.prefs_hardwarekeyboard_inputmethodselect);
        }
        private View mThisView;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated with no parent because the fragment machinery attaches the returned view
            // itself. PreferenceFragment binds its list to the android.R.id.list view inside this
            // layout, so adlayoutwithedittext has to provide one.
            mThisView = inflater.inflate(R.layout.adlayoutwithedittext, null, false);


            EditText editText = mThisView.findViewById(R.id.editText_Check);
            // The whole layout_edittext_input container is the tap target, not only the field.
            // editText is captured by the listener and handed with the activity to
            // KeyboardHandler.showKeyboard on each tap.
            mThisView.findViewById(R.id.layout_edittext_input).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KeyboardHandler.showKeyboard(getActivity(), editText);

                        }
                    });
            SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
            // From here on, callbacks arrive for every key written to this SharedPreferences file,
            // including keys this screen does not display.
            prefs.registerOnSharedPreferenceChangeListener(this);
            return mThisView;
        }

        @Override
        public void onDestroy() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
            // System.gc() only hints to the VM, which may skip the collection.
            System.gc();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {

            BackupManager backupManager = new BackupManager(getActivity());
            // dataChanged asks the Android backup service to schedule a backup of this app's data.
            // Several changes in a row still lead to one scheduled pass.
            backupManager.dataChanged();
        }
    }


}
