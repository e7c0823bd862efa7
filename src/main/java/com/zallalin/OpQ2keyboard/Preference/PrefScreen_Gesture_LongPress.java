/*
 * Shows the long-press gesture preferences in a fragment that replaces the activity's content.
 * Here the fragment itself listens for shared preference changes: it registers in onCreateView and
 * unregisters in onDestroy. Each change asks Android backup to save again, using the host activity
 * as context. The fragment returns its own layout instead of the default view, and tapping its
 * input row opens the soft keyboard for the check field.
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

public class PrefScreen_Gesture_LongPress extends PreferenceActivity {
    String TAG = "prefScreen_Gesture_LongPress";
    public MyPreferenceFragment mPreferenceFragment;

    private void initAd() {

    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mPreferenceFragment = new MyPreferenceFragment();
        // The fragment replaces android.R.id.content, so it is the whole visible screen.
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

            addPreferencesFromResource(R.xml.prefs_gesture_longpress);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated without a parent; the fragment container attaches the returned view.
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
            // Registration happens here, when the view is created; the matching unregister is in
            // onDestroy.
            prefs.registerOnSharedPreferenceChangeListener(this);

            return mThisView;
        }

        @Override
        public void onDestroy() {
            // Unregisters before the base teardown, while the preference manager is still
            // available.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
            System.gc();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Any key change only marks data as changed; the backup system decides when to run.
            new BackupManager(getActivity()).dataChanged();
        }
    }
}
