/*
 * Portrait variant: before the base onCreate runs, it points the shared static key at the portrait
 * selection list and loads the portrait default, then it sets the portrait icon and title.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.os.Bundle;

import com.zallalin.OpQ2keyboard.R;

public class InputLanguageSelectionPortrait extends InputLanguageSelection {
    
    protected String PREF_SELECTED_LANGUAGE = "selected_languages_portrait";
    
    @Override
    protected void onCreate(Bundle icicle) {
        
        defaultSelectedLanguage = getResources().getString(R.string.default_selected_language_portrait);
        // Copies this field into the base class's static field, which the field here only shadows.
        InputLanguageSelection.PREF_SELECTED_LANGUAGE = PREF_SELECTED_LANGUAGE;

        super.onCreate(icicle);
    }

    /**
     * The fragment's init() has found its title and icon views once the activity has started.
     */
    @Override
    protected void onPostCreate(Bundle icicle) {
        super.onPostCreate(icicle);
        setIcon(R.drawable.ico_potrait);
	    setTitleResource(R.string.inputLanguageSelectionTitle_portrait);
    }
}
