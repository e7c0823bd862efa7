/*
 * Hosts a hidden test page: the activity shows a fragment that loads the test preference XML
 * inside a layout with a text field, and the fragment listens for keys on that field. When Enter
 * goes down while the field holds one fixed string, the use_extension_comma_popup flag in the
 * shared preferences is flipped, and a short toast reports which way it went. Any other key or
 * text is passed on to the field untouched.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.SharedPreferencesCompat;
import com.zallalin.OpQ2keyboard.ad.KeyboardHandler;

public class PrefScreen_Testpage extends PreferenceActivity {
    String TAG = PrefScreen_Testpage.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    public static class MyPreferenceFragment extends PreferenceFragment implements View.OnKeyListener {
        private SharedPreferences prefs;
        private EditText password;
        private View mThisView;

        /**
         * The toast's context is the hosting activity, and LENGTH_SHORT shows the message only
         * briefly.
         */
        private void showToast(String message) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.prefs_testpage);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            mThisView = inflater.inflate(R.layout.layout_test_page, null, false);
            password = (EditText) mThisView.findViewById(R.id.editText_Check);
            mThisView.findViewById(R.id.layout_edittext_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardHandler.showKeyboard(MyPreferenceFragment.this.getActivity(), password);
                }
            });
            // With the fragment as the key listener, every key event on the field is routed
            // through onKey before the field handles it.
            password.setOnKeyListener(this);
            // Stored in a field that onKey reads. onKey needs onCreateView to have run first.
            prefs = getPreferenceManager().getSharedPreferences();
            return mThisView;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of Enter is matched, so one press flips the flag once instead
            // of twice (once on down and once on up).
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Any other text falls through to return false, so the field handles Enter as
                // usual.
                if (password.getText().toString().equals("홈엔드")) {
                    // A missing flag reads as false, so the first matching Enter stores true.
                    // Stored true becomes false with one toast, and stored false or absent becomes
                    // true with the other.
                    boolean btest = prefs.getBoolean("use_extension_comma_popup", false);
                    if (btest == true) {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("use_extension_comma_popup", false);
                        SharedPreferencesCompat.apply(edit);
                        showToast("해제");
                    } else {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("use_extension_comma_popup", true);
                        SharedPreferencesCompat.apply(edit);
                        showToast("적용");
                    }
                    // Returning true consumes the Enter, so the field does not act on it as well.
                    return true;
                }
            }
            return false;
        }
    }

}
