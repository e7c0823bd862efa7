/*
 * Lets the user tick which keyboard layouts are offered, one checkbox per layout code, and saves
 * the ticked codes as one comma-separated string in the default SharedPreferences. The activity
 * hosts MyPreferenceFragment, whose onCreateView inflates the layout and calls init. init reads
 * the stored list, builds checkboxes from getUniqueLocales in the order given by
 * getKBD_LOCALIZATIONS, and wires the save and close buttons. Saving walks the checkboxes by index
 * and pairs each one with the same index in mAvailableLanguages. The static PREF_SELECTED_LANGUAGE
 * and defaultSelectedLanguage are assigned by subclasses before onCreate, so the key that is read
 * and written is the one set by the last subclass created.
 */
package com.zallalin.OpQ2keyboard.Preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalin.OpQ2keyboard.LanguageSwitcher;
import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.SharedPreferencesCompat;
import com.zallalin.OpQ2keyboard.Utils.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class InputLanguageSelection extends PreferenceActivity {
    
    private static final String TAG = "PCKeyboardILS";

    /**
     * Two-letter language codes that getUniqueLocales drops, matched case-insensitively by
     * arrayContains; with an empty array no language is dropped.
     */
    private final static String[] BLACKLIST_LANGUAGES
	= {
    };

    /**
     * The alignment arrays and KBD_SPLIT_LAYOUT decide the second line of a checkbox summary in
     * getSummary, which tests split first, then left, center and default alignment.
     */
    private static final String[] KBD_CENTER_ALIGNMENT_LAYOUT = {
        "ko_CC", /* 천지인(삼성 키보드) */ 
        "ko_EC", /* 나랏글(LG,KT 키보드), 좌우균등배분 */ 
        "ko_SC", /* 스카이, 베가 */
    };
    
    private static final String[] KBD_LEFT_ALIGNMENT_LAYOUT = {
        "ko_CL", /* 천지인(삼성 키보드) */ 
        "ko_EL", /* 나랏글(LG,KT 키보드), 좌측정렬 */ 
        "ko_SL", /* 스카이, 베가 */
    };

    private static final String[] KBD_DEFAULT_ALIGNMENT_LAYOUT = {
        "ko_SD", /* 스카이, 베가 */ 
        "ko_CD", /* 천지인(삼성 키보드) */
        "ko_ED", /* 나랏글(LG,KT 키보드), 좌우균등배분 */
    };

    /**
     * Layout codes offered as checkboxes: two letters for a language alone, or the language, an
     * underscore and a two-letter variant; this order is the display order, except that
     * device-language entries are moved to the front.
     */
    private static final String[] KBD_LOCALIZATIONS = {
        "en_TN", 
        "en_XT", 
        "en", 
        "en_SP", 
        "aa", 
        "aa_SP", 
        "ar", 
        "de_QW", 
        "de_QS", 
        "de", 
        "de_SP", 
        "es", 
        "es_SP", 
        "fr", 
        "fr_SP", 
        "fr_CA", 
        "fr_CS", 
        "in", 
        "in_SP", 
        "ja_FL", 
        "ja_RO", 
        "ja_RS", 
        "ko_CD", 
        "ko_CL", 
        "ko_CC", 
        "ko_CY", 
        "ko_ED", 
        "ko_EL", 
        "ko_EC",
        "ko_SD", 
        "ko_SL", 
        "ko_SC",
        "ko_DA", 
        "ko_DS", 
        "ko_QW", 
        "ko_QS", 
        "ko_QD", 
        "ko_QE",
        "pt", 
        "pt_SP", 
        "ru", 
        "ru_PH", 
        "th", 
        "uk",
        "zh_CN", 
        "zh_CS", 
   };

   // Moves the layouts matching the device language to the front of the list
   public static String[] getKBD_LOCALIZATIONS(Context context) {
       String currentDeviceLocale = Utils.getDeviceLanguage(context);

       List<String> array = 
           new ArrayList<String>(Arrays.asList(KBD_LOCALIZATIONS));

       List<String> sameLanguage = new ArrayList<String>();

       // Removing at i shifts the next entry into slot i, so --i makes the loop read that slot
       // again; matches keep their relative order, e.g. with device language "ko" every ko_ code
       // moves ahead in table order, followed by en_TN, en_XT and the rest.
       for (int i = 0; i < array.size(); i++) {
           String locale = array.get(i);
           if ( locale.startsWith(currentDeviceLocale) ) {
               sameLanguage.add(locale);

               array.remove(i);
               --i;
           }
       }
       // addAll at index 0 puts the matches ahead of the remaining entries.
       array.addAll(0, sameLanguage);
       return array.toArray( new String[]{});
   }
    
    private static final String[] KBD_SPLIT_LAYOUT = {
        "aa_SP",
        "de_QS", 
        "de_SP", 
        "en_SP", 
        "es_SP", 
        "fr_CS", 
        "fr_SP", 
        "ja_RS", 
        "ko_DS", 
        "ko_GS", 
        "ko_QE", 
        "ko_QS", 
        "zh_CS",
        "in_SP",
        "pt_SP", 
    };

    /**
     * Two-letter language codes grouped by behavior for other classes to look up; this file only
     * fills them.
     */
    public static final Set<String> NOAUTOSPACE_LANGUAGES = new HashSet<String>();
    static {
        NOAUTOSPACE_LANGUAGES.add("th");
        NOAUTOSPACE_LANGUAGES.add("ja");
        NOAUTOSPACE_LANGUAGES.add("ko");
    }

    public static final Set<String> NOCAPS_LANGUAGES = new HashSet<String>();
    static {
        NOCAPS_LANGUAGES.add("ko");
    }

    public static final Set<String> NODEADKEY_LANGUAGES = new HashSet<String>();
    static {
        NODEADKEY_LANGUAGES.add("ar");
        NODEADKEY_LANGUAGES.add("iw");
        NODEADKEY_LANGUAGES.add("th");
    }

    /**
     * Static, so these two are shared by every instance and subclass; subclasses assign both in
     * onCreate before super.onCreate, and init reads them later, when the fragment builds its
     * view.
     */
    protected static String defaultSelectedLanguage = "";
    protected static String PREF_SELECTED_LANGUAGE = "selected_languages_portrait";

    
    
    private MyPreferenceFragment mPreferenceFragment;
    
    /**
     * Pairs a locale with its display label; compareTo orders by label with a Collator for the
     * default locale and throws ClassCastException for any argument that is not a Loc.
     */
    private static class Loc implements Comparable<Object> {
	static Collator sCollator = Collator.getInstance();
		
	String label;
	Locale locale;

	public Loc(String label, Locale locale) {
		this.label = label;
		this.locale = locale;
	}
		
	@Override
	public int compareTo(Object o) {
	    return sCollator.compare(this.label, ((Loc) o).label);
	}
		
	@Override
	public String toString() {
	    return this.label;
	}
    }

    private static boolean gbReset = false;
    
    /**
     * Formats a list for logging as "set(a, b)"; an empty list gives "set()".
     */
    private static String asString(List<String> list) {
	StringBuilder out = new StringBuilder();
	out.append("set(");
	String[] strings = new String[list.size()];
	String[] ss = list.toArray(strings);
	for (int i = 0; i < ss.length; i++) {
	    if (i > 0)
		out.append(", ");
	    out.append(ss[i]);
	    }
	out.append(")");
	return out.toString();
    }
    
    /**
     * Builds a Locale from the code alone and title-cases its display name in the default locale
     * through LanguageSwitcher.
     */
    private static String getLanguage(String s) {
	Locale locale = new Locale(s);
	return LanguageSwitcher.toTitleCase(locale.getDisplayName());
    }

    /**
     * Only the language is used, so codes that share a language get the same title (de, de_QW and
     * de_SP, for example) and only their summaries tell them apart; "aa" is labeled Full-Latin
     * instead.
     */
    public static String getLocaleName(Locale locale) {
	String lang = locale.getLanguage();
	if (lang.equals("aa")) return "Full-Latin";
	return getLanguage(lang);
    }
    
    public static class MyPreferenceFragment extends PreferenceFragment {

        protected TextView mTitle;
        protected ImageView mIcon;
        // the fragment's view; init() looks up the buttons, title and icon from it
        private View mThisView;



        /**
         * Set from the launching intent's keyboardShow extra in init; onDestroy sends the show
         * broadcast only when this is true.
         */
        private boolean mKeyboardShow;

        /**
         * Index i matches the i-th checkbox on the preference screen, and saveSelectedLanguage
         * depends on that order.
         */
        private ArrayList<Loc> mAvailableLanguages = new ArrayList<Loc>();
        
        /**
         * Case-insensitive linear search; returns false for an empty array.
         */
        private boolean arrayContains(String[] array, String string) {
    	for (int i = 0; i < array.length; i++) {
    	    if (array[i].equalsIgnoreCase(string))
                    return true;
                }
    	return false;
        }
	
        /**
         * Rebuilds the code from a Locale: the language alone when the country is empty, otherwise
         * language_COUNTRY, e.g. Locale("ko", "CD") gives "ko_CD"; this form is what gets stored
         * and compared with saved selections.
         */
        private String get5Code(Locale locale) {
            String country = locale.getCountry();
            String ret = locale.getLanguage()
                    + (TextUtils.isEmpty(country) ? "" : "_" + country);
            Log.v( "PCKeyboardILS", "get5Code=" + ret );
            return ret;
        }

	/**
	 * Maps a layout code to the layout name shown in the summary; any code not listed returns an
	 * empty string.
	 */
	private String getSpecific(String fivecode) {
            String result = "";
            if (fivecode.equals("aa_SP")) {
                    result = "QWERTY";
            } else if (fivecode.equals("aa")) {
                    result = "QWERTY";
            } else if (fivecode.equals("de_QW")) {
                    result = "QWERTY";
            } else if (fivecode.equals("de_QS")) {
                    result = "QWERTY";
            } else if (fivecode.equals("de_SP")) {
                    result = "QWERTZ";
            } else if (fivecode.equals("de")) {
                    result = "QWERTZ";
            } else if (fivecode.equals("en_TN")) {
                    result = "T9";
            } else if (fivecode.equals("en_XT")) {
                    result = "Compact";
            } else if (fivecode.equals("en_SP")) {
                    result = "QWERTY";
            } else if (fivecode.equals("en")) {
                    result = "QWERTY";
            } else if (fivecode.equals("es_SP")) {
                    result = "QWERTY";
            } else if (fivecode.equals("es")) {
                    result = "QWERTY";
            } else if (fivecode.equals("fr_CA")) {
                    result = "QWERTY";
            } else if (fivecode.equals("fr_CS")) {
                    result = "QWERTY";
            } else if (fivecode.equals("fr_SP")) {
                    result = "AZERTY";
            } else if (fivecode.equals("fr")) {
                    result = "AZERTY";
            } else if (fivecode.equals("in")) {
                    result = "QWERTY";
            } else if (fivecode.equals("in_SP")) {
                    result = "QWERTY";
            } else if (fivecode.equals("pt")) {
                    result = "QWERTY";
            } else if (fivecode.equals("pt_SP")) {
                    result = "QWERTY";
            } else if (fivecode.equals("ja_FL")) {
                    result = "12Keys";
            } else if (fivecode.equals("ja_RO")) {
                    result = "QWERTY";
            } else if (fivecode.equals("ja_RS")) {
                    result = "QWERTY";
            } else if (fivecode.equals("ko_CD")) {
                    result = "천지인(삼성 키보드)";
            } else if (fivecode.equals("ko_CC")) {
                    result = "천지인(삼성 키보드)";
            } else if (fivecode.equals("ko_CL")) {
                    result = "천지인(삼성 키보드)";
            } else if (fivecode.equals("ko_CY")) {
                    result = "천지인(삼성 키보드) 양손";
            } else if (fivecode.equals("ko_DA")) {
                    result = "단모음(구글 키보드)";
            } else if (fivecode.equals("ko_DS")) {
                    result = "단모음(구글 키보드)";
            } else if (fivecode.equals("ko_ED")) {
                    result = "나랏글(LG,KT 키보드)";
            } else if (fivecode.equals("ko_EC")) {
                    result = "나랏글(LG,KT 키보드)";
            } else if (fivecode.equals("ko_EL")) {
                    result = "나랏글(LG,KT 키보드)";
            } else if (fivecode.equals("ko_SD")) {
                    result = "스카이(베가  키보드)";
            } else if (fivecode.equals("ko_SC")) {
                    result = "스카이(베가  키보드)";
            } else if (fivecode.equals("ko_SL")) {
                    result = "스카이(베가  키보드)";
            } else if (fivecode.equals("ko_GA")) {
                    result = "가나다";
            } else if (fivecode.equals("ko_GS")) {
                    result = "가나다";
            } else if (fivecode.equals("ko_QD")) {
                    result = "두벌식배열+단모음";
            } else if (fivecode.equals("ko_QE")) {
                    result = "두벌식배열+단모음";
            } else if (fivecode.equals("ko_QS")) {
                    result = "두벌식(쿼티  키보드)";
            } else if (fivecode.equals("ko_QW")) {
                    result = "두벌식(쿼티  키보드)";
            } else if (fivecode.equals("ru_PH")) {
                    result = "Phonetic";
            } else if (fivecode.equals("zh_CN")) {
                    result = "拼音";
            } else if (fivecode.equals("zh_CS")) {
                    result = "拼音";
            }
            return result;
	}
	
	/**
	 * Builds the summary from a check symbol and the layout name, then adds at most one more line,
	 * from the first array that contains the code; e.g. "ko_CL" is not split, so 천지인(삼성 키보드) is
	 * followed by the left-alignment line.
	 */
	private String getSummary(String fivecode) {
            Log.v("PCKeyboardILS", fivecode);

            StringBuilder summary = new StringBuilder();

            // All four candidate lines are built up front, each one the check symbol followed by
            // its summary string, but at most one is appended.
            String split_layout = getResources().getString(R.string.symbol_check); 
            split_layout += getResources().getString(R.string.input_language_summary_split_layout_string); 

            String left_alignment_layout = getResources().getString(R.string.symbol_check); 
            left_alignment_layout += getResources().getString(R.string.input_language_summary_left_alignment_string); 

            String center_alignment_layout = getResources().getString(R.string.symbol_check); 
            center_alignment_layout += getResources().getString(R.string.input_language_summary_center_alignment_string); 

            String default_alignment_layout = getResources().getString(R.string.symbol_check); 
            default_alignment_layout += getResources().getString(R.string.input_language_summary_default_alignment_string); 

            summary.append(getResources().getString(R.string.symbol_check));
            summary.append(getSpecific(fivecode));

            if (arrayContains(KBD_SPLIT_LAYOUT, fivecode)) {
                    summary.append("\n" + split_layout);
            } else if (arrayContains(KBD_LEFT_ALIGNMENT_LAYOUT,
                        fivecode)) {
                    summary.append("\n" + left_alignment_layout);
            } else if (arrayContains(KBD_CENTER_ALIGNMENT_LAYOUT,
                        fivecode)) {
                    summary.append("\n" + center_alignment_layout);
            } else if (arrayContains(KBD_DEFAULT_ALIGNMENT_LAYOUT,
                        fivecode)) {
                    summary.append("\n" + default_alignment_layout);
            }
            // When the builder holds at most one character (for example a one-character check
            // symbol with an empty layout name and no second line), the summary is cleared.
            if (summary.length() <= 1) {
                    summary.setLength(0);
            }
            return summary.toString();
    }

	
	/**
	 * Turns the ordered code list into Loc entries, keeping codes of two, five or six characters
	 * and skipping blacklisted languages; the result follows the order of getKBD_LOCALIZATIONS.
	 */
	ArrayList<Loc> getUniqueLocales() {
	    String[] locales = null;
		
	    ArrayList<String> localeList = new ArrayList<String>();
	    
        ArrayList<String> languageList = new ArrayList<String>();
	    for (int i = 0; i < getKBD_LOCALIZATIONS(getActivity()).length; i++) {
                    String s = getKBD_LOCALIZATIONS(getActivity())[i];

                    if ( s.length() == 2 && languageList.contains(s) ) {
                        continue;
                    }
                    // A six-character code keeps its first two and last two characters joined by
                    // an underscore, which gives the five-character form.
                    if ( s.length() == 6 ) {
                        s = s.substring(0, 2) + "_" + s.substring(4, 6);
                    }
                    localeList.add(s);
            }

            Log.i("PCKeyboardILS", "localeSet=" + asString(localeList));
            Log.i("PCKeyboardILS", "langSet=" + asString(languageList));
            locales = localeList.toArray(new String[localeList.size()]);

        ArrayList<Loc> uniqueLocales = new ArrayList<Loc>();
        int length = locales.length;

        Loc[] preprocess = new Loc[length];
        int finalSize = 0;

        for (int i = 0; i < length; i++) {
            String s = locales[i];
            int len = s.length();

            // Codes of any other length are skipped. Two characters give a language-only Locale;
            // five give the language plus the two characters after the underscore as the country,
            // e.g. "fr_CA" becomes Locale("fr", "CA").
            if (len == 2 || len == 5 || len == 6) {
                String language = s.substring(0, 2);
                Locale l;

                if (len == 5) {
                    String country = s.substring(3, 5);
                    l = new Locale(language, country);
                } else if (len == 6) {
                    String country = s.substring(4, 6);
                    l = new Locale(language, country);
                } else {
                    l = new Locale(language);
                }

                // Exclude blacklisted languages
                if (arrayContains(BLACKLIST_LANGUAGES, language))
                    continue;
                    
                // finalSize counts only the kept entries, so any unused trailing slots in
                // preprocess are left out by the copy loop below.
                preprocess[finalSize++] = new Loc(getLocaleName(l), l);
            }
        }

        for (int i = 0; i < finalSize; i++) {
            uniqueLocales.add(preprocess[i]);
            }

        return uniqueLocales;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // language_prefs supplies the preference screen to which init appends its checkboxes.
        addPreferencesFromResource(R.xml.language_prefs);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated before init runs, because init looks up the buttons, title and icon in
        // mThisView.
        mThisView = inflater.inflate(R.layout.inputlanguageselection, null, false);

        init();

        return mThisView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Broadcasts a request to show the keyboard again, but only when the launching intent
        // asked for it.
        if (mKeyboardShow) {
            getActivity().sendBroadcast(new Intent("com.zallalin.OpQ2keyboard.show"));
        }
    }

    /**
     * Collects the codes of checked boxes into one string with a trailing comma, e.g. "en,ko_CD,",
     * and stores it under PREF_SELECTED_LANGUAGE.
     */
    private void saveSelectedLanguage(){

        String checkedLanguages = "";

        PreferenceGroup parent = this.getPreferenceScreen();
        int count = parent.getPreferenceCount();
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        
        SharedPreferences.Editor editor = sp.edit();

        for (int i = 0; i < count; i++) {
            // Every preference on the screen is cast, so the screen must hold exactly the
            // checkboxes added in init, in mAvailableLanguages order.
            CheckBoxPreference pref = (CheckBoxPreference) parent.getPreference(i);

            if( pref.isChecked() ) {

                Locale locale = mAvailableLanguages.get(i).locale;
                checkedLanguages += get5Code(locale) + ",";

                String langauge = locale.getLanguage(); 

                // remove layout key of this screen's orientation
                final String key = PREF_SELECTED_LANGUAGE.replace("selected_languages_", "pref_input_locale_") + "_" + langauge;
                // Example: with "selected_languages_landscape" and language ko, the key removed is
                // "pref_input_locale_landscape_ko".
                editor.remove(key);
            }
        }
        // With nothing checked, null is stored; Android's putString treats null like remove, so
        // init then falls back to defaultSelectedLanguage.
        if( checkedLanguages.length() < 1 ) checkedLanguages = null;

        editor.putString(PREF_SELECTED_LANGUAGE, checkedLanguages);

        SharedPreferencesCompat.apply(editor);
    
    }


    /**
     * Does nothing when id is 0 or before init has found the icon view.
     */
    protected void setIcon(int id) {
        if (mIcon != null) {
            if (id != 0)
                mIcon.setImageResource(id);
        }
    }

    protected void setTitleResource(int id) {
        if (mTitle != null) {
            if (id != 0)
                mTitle.setText(id);
        }
    }


	/**
	 * Reads the saved code list and matches it against the available codes, then adds one checkbox
	 * per available locale and hooks up the buttons.
	 */
	public void init() {

	    getPreferenceManager();
		
	    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
	    String selectedLanguagePref = sp.getString(
				PREF_SELECTED_LANGUAGE, 
				defaultSelectedLanguage);
			
	    Log.i("PCKeyboardILS", "selected languages: " + selectedLanguagePref);
	    
	    // String.split drops trailing empty strings, so the trailing comma written by
	    // saveSelectedLanguage adds no entry.
	    String[] languageList = selectedLanguagePref.split((","));
			
	    mAvailableLanguages = getUniqueLocales();
	    Set<String> availableLanguages = new HashSet<String>(); 

	    for (int i = 0; i < mAvailableLanguages.size(); i++) {
	        Locale locale = mAvailableLanguages.get(i).locale;
	        availableLanguages.add(get5Code(locale));
	     }

	    Set<String> languageSelections = new HashSet<String>();
	    // A saved code that is no longer offered falls back to its two-letter language when that
	    // bare code is offered, e.g. a saved "ru_XX" checks "ru"; otherwise the code is ignored.
	    for (int i = 0; i < languageList.length; i++) {
	        String spec = languageList[i];
	        if (availableLanguages.contains(spec)) {
	            languageSelections.add(spec);
	        } else if (spec.length() > 2) {
	            String lang = spec.substring(0, 2);
	            if (availableLanguages.contains(lang)) {
                        languageSelections.add(lang);
                }
            }
	    }

		
	    PreferenceGroup parent = getPreferenceScreen();
	    for (int i = 0; i < mAvailableLanguages.size(); i++) {
            CheckBoxPreference pref = new CheckBoxPreference(getActivity());
            Locale locale = mAvailableLanguages.get(i).locale;
			
            pref.setTitle(
                    mAvailableLanguages.get(i).label 
                    );
			
	        String fivecode = get5Code(locale);
	        locale.getLanguage();
	        // Checked when this exact code was saved, or was reached through the language fallback
	        // above.
	        boolean checked = languageSelections.contains(fivecode);
            pref.setChecked(checked);
	        
	        String summary = getSummary(fivecode);
                pref.setSummary(summary.toString());
                
            parent.addPreference(pref);
        }

        // The language menu finished loading 
        Button saveButton = (Button)mThisView.findViewById(R.id.button1);
        // Saving writes the ticked codes and then finishes the activity.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectedLanguage();
                getActivity().finish();
            }
        });

        Button closeButton = (Button)mThisView.findViewById(R.id.button2);
        // Closing finishes without writing anything, so unsaved ticks are lost.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mTitle = (TextView)mThisView.findViewById(R.id.textView1);
        mIcon = (ImageView)mThisView.findViewById(R.id.imageView_Icon);

        Intent intent = getActivity().getIntent();
        // Read last; onDestroy uses this value to decide whether to send the show broadcast.
        mKeyboardShow = intent.getBooleanExtra("keyboardShow", false);
    }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        gbReset = false;
        // The title feature has to be requested before the window's content is created, so it
        // comes before super.onCreate and the fragment.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);

	    mPreferenceFragment = new MyPreferenceFragment();

	    // The fragment replaces the activity's content; commit only schedules this, so the
	    // fragment's view and checkboxes are built later.
	    getFragmentManager().beginTransaction().replace(
	            android.R.id.content,
	            mPreferenceFragment).commit();

        WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);    
        Display display = windowManager.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();    

        int padding = (int) getResources().getDimension(R.dimen.keyboard_setup_dialog_padding_side);
        // The window takes the display size minus the padding on both edges, and the status bar
        // height also comes off the height; e.g. a 1080-wide display with 40 px padding gives a
        // width of 1000.
        getWindow().setLayout(width - padding * 2, height - padding * 2
                - Utils.getStatusBarHeight(getApplicationContext()));

        // Color 0 is fully transparent, so the window gets a transparent background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	
	System.gc();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

    /**
     * Delegates to the fragment, which applies it only after its init has run.
     */
    protected void setIcon(int id) {
        mPreferenceFragment.setIcon(id);
    }

    protected void setTitleResource(int id) {
        mPreferenceFragment.setTitleResource(id);
    }

}
