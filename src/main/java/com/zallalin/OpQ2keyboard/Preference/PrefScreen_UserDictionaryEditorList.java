/*
 * Builds a preference screen with one entry per keyboard language, taken from the keyboard's
 * localizations, and opens a user dictionary editor when an entry is tapped. initList rebuilds the
 * screen and attaches each entry's click handler through setOnPreferenceClickListener, which picks
 * the editor activity from the entry's language code.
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

public class PrefScreen_UserDictionaryEditorList
  extends PrefScreen_DictionaryEditorList
{
  @Override
  protected void initList()
  {
    PreferenceGroup parent = preferenceFragment.getPreferenceScreen();
    // Clearing first makes a repeated initList call rebuild the list instead of appending a second
    // copy of every entry.
    parent.removeAll();
    List<String> languageList = new ArrayList<>();
    String[] localeList = InputLanguageSelection.getKBD_LOCALIZATIONS(getApplicationContext());
    for (int i = 0; i < localeList.length; i++)
    {
      String locale = localeList[i];
      // Chinese variants share one editor entry; all other locales are reduced to their language code
      if ((locale.equals("zh_CN")) || (locale.equals("zh_CS"))) {
        locale = "zh_CN";
      } else {
        // For example, "en_US" and "en_GB" both reduce to "en", so only the first of them adds an
        // entry.
        locale = locale.substring(0, 2);
      }
      // languageList holds the codes already added, so each code appears once, in the order first
      // seen.
      if ((!TextUtils.isEmpty(locale)) && (!languageList.contains(locale)))
      {
        Log.d(TAG, "Adding locale " + locale + " to editor.");
        languageList.add(locale);
        Preference preference = new Preference(getApplicationContext());
        // "zh_CN" is a language and a country, not a language of its own.
        preference.setTitle(InputLanguageSelection.getLocaleName(locale.length() > 2
            ? new Locale(locale.substring(0, 2), locale.substring(3)) : new Locale(locale)));
        // The handler captures this entry's reduced code, not the raw locale string.
        setOnPreferenceClickListener(preference, locale);
        parent.addPreference(preference);
      }
    }
  }
  
  @Override
  protected void setOnPreferenceClickListener(Preference preference, final String locale)
  {
    preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
    {
      @Override
      public boolean onPreferenceClick(Preference clickedPreference)
      {
        Intent intent;
        // Japanese and Chinese use the OpenWnn dictionary editor
        if ((locale.equals("ja")) || (locale.equals("zh_CN"))) {
          intent = new Intent(PrefScreen_UserDictionaryEditorList.this, PrefScreen_UserDictionaryEditor_OpenWnn.class);
        } else {
          intent = new Intent(PrefScreen_UserDictionaryEditorList.this, PrefScreen_UserDictionaryEditor.class);
        }
        // The editor receives the chosen code as the "langauge" extra.
        intent.putExtra("langauge", locale);
        startActivity(intent);
        // Returning true reports the click as handled.
        return true;
      }
    });
  }
}
