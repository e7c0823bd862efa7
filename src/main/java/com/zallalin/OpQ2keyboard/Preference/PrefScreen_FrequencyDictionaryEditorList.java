/*
 * Builds the language chooser for the frequency dictionary editor. Each keyboard localization is
 * cut to its first two characters, and each distinct code gets one preference that opens
 * PrefScreen_FrequencyDictionaryEditor for that code.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrefScreen_FrequencyDictionaryEditorList extends PrefScreen_DictionaryEditorList {

    @Override
    protected void initList() {
        PreferenceGroup parent = preferenceFragment.getPreferenceScreen();
        parent.removeAll();
        List<String> languageList = new ArrayList<String>();
        final String localeList[] = InputLanguageSelection.getKBD_LOCALIZATIONS(this.getApplicationContext());
        for (int i = 0; i < localeList.length; i++) {
            // substring(0, 2) requires every localization string to be at least two characters
            // long.
            String locale = localeList[i].substring(0, 2);
            if (!TextUtils.equals(locale, "ja") && !TextUtils.equals(locale, "zh") && !TextUtils.isEmpty(locale)
                && !languageList.contains(locale)) {
                Log.d(TAG, "Adding locale " + locale + " to editor.");
                languageList.add(locale);
                Preference preference = new Preference(this.getApplicationContext());
                preference.setTitle(InputLanguageSelection.getLocaleName(new Locale(locale)));
                setOnPreferenceClickListener(preference, locale);
                parent.addPreference(preference);
            }
        }
    }

    @Override
    protected void setOnPreferenceClickListener(Preference preference, final String locale) {
       preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
           @Override
           public boolean onPreferenceClick(Preference preference) {
               Intent i = new Intent(PrefScreen_FrequencyDictionaryEditorList.this,
                   PrefScreen_FrequencyDictionaryEditor.class);
               // The code is passed under the "langauge" key, which the editor reads in onCreate.
               i.putExtra("langauge", locale);
               PrefScreen_FrequencyDictionaryEditorList.this.startActivity(i);
               return true;
           }
       });
   }

}
