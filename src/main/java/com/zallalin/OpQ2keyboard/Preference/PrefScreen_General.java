/*
 * Shows the general preferences in a fragment that replaces the activity's content. Any change to
 * a shared preference asks Android backup to save again. The fragment registers the activity as
 * the change listener when the fragment is created. The activity unregisters it in onDestroy
 * through the fragment's preference manager. The fragment returns its own layout instead of the
 * default view, and tapping the input row opens the soft keyboard for its EditText.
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

public class PrefScreen_General extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Kept so that onDestroy can reach the same SharedPreferences the fragment registered with.
     */
    public MyPreferenceFragment mPreferenceFragment;


    private void initAd() {

    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mPreferenceFragment = new MyPreferenceFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, mPreferenceFragment).commit();

        if (Utils.showAd()) {
            initAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, through the fragment's preference manager.
        mPreferenceFragment.getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Any key change only marks the app's data as changed; the backup system decides when to
        // run.
        new BackupManager(getApplicationContext()).dataChanged();
    }

    public static class MyPreferenceFragment extends PreferenceFragment {
        private View mThisView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.prefs_general);

            SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
            // The cast requires this fragment to be hosted by PrefScreen_General.
            prefs.registerOnSharedPreferenceChangeListener((PrefScreen_General)getActivity());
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
                    // Tapping the row opens the soft keyboard for the check field.
                    KeyboardHandler.showKeyboard(getActivity(), editText);
                }
            });
            return mThisView;
        }
    }
}
