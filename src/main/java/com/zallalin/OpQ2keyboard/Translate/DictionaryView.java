/*
 * Shows a web dictionary lookup for a query string inside the keyboard's panel. The constructor
 * builds an ordered map from dictionary display names to search URL prefixes. onViewCreated adds a
 * WebView and restores the last chosen dictionary name. Tapping the chooser field opens a list
 * dialog; picking an entry saves it and calls updateView, which appends the URL-encoded query to
 * the chosen prefix and loads it.
 */
package com.zallalin.OpQ2keyboard.Translate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zallalin.OpQ2keyboard.LatinIME;
import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.SharedPreferencesCompat;
import com.zallalin.OpQ2keyboard.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class DictionaryView extends AbstractView<LatinIME> implements ITitleExists, View.OnClickListener, IUpdatable {
    private static final String PREF_LAST_DICTIONARY = "pref_last_dictionary";

    /**
     * Maps a display name to a URL prefix; insertion order is kept so the chooser dialog lists
     * names in the order they were put.
     */
    private Map<String, String> mDictionaryMap = new LinkedHashMap();
    private String mCurrentDictionaryName;

    EditText mEditTextChooseDictionary;
    private WebView webView;

    /**
     * The text to look up; it is fixed at construction and encoded again on each updateView.
     */
    private String mQuery;

    public DictionaryView(LatinIME context, String query) {
        super(context);

        mQuery = query;
        String currentLang = Utils.getDeviceLanguage(getService());
        // Only when the device language is "ko" are the extra dictionaries added; on any other
        // language the map holds only the Wiki entry.
        if (TextUtils.equals(currentLang, "ko")) {
            mDictionaryMap.put("영어사전", "https://m.endic.naver.com/search.nhn?searchOption=all&query=");
            mDictionaryMap.put("국어사전", "https://m.krdic.naver.com/search/all/0/");
            mDictionaryMap.put("한자사전", "https://m.hanja.naver.com/search/?query=");
            mDictionaryMap.put("일본어사전", "https://m.jpdic.naver.com/search.nhn?range=all&q=");
            mDictionaryMap.put("중국어사전", "https://m.cndic.naver.com/search/all?query=");
            mDictionaryMap.put("스페인어사전", "https://m.spdic.naver.com/m/search.nhn?query=");
            mDictionaryMap.put("프랑스어사전", "https://m.frdic.naver.com/m/search.nhn?query=");
            mDictionaryMap.put("독일어사전", "https://m.dedic.naver.com/#search/all/q=");
            mDictionaryMap.put("러시아어사전", "https://m.rudic.naver.com/?sLn=kr#search.nhn?query=");
            mDictionaryMap.put("베트남어사전", "https://m.vndic.naver.com/?sLn=kr#search.nhn?query=");
            mDictionaryMap.put("터키어사전", "https://m.trdic.naver.com/?sLn=kr#search.nhn?query=");
            mDictionaryMap.put("몽골어사전", "https://m.mndic.naver.com/?sLn=kr#search.nhn?query=");
            mDictionaryMap.put("인니어사전", "https://m.iddic.naver.com/?sLn=kr#search.nhn?query=");
        }
        mDictionaryMap.put("Wiki", "https://" + currentLang + ".wikipedia.org/wiki/");
    }

    @Override
    View onCreateView() {
        return View.inflate(getService(), R.layout.dictionary_view, null);
    }

    @Override
    void onViewCreated() {
        LinearLayout webViewPanel = (LinearLayout) getView().findViewById(R.id.linearLayout_webView_panel);

        // The WebView is built in code and added to the layout's panel instead of being declared
        // in XML.
        webView = new WebView(getService());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//window.open
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setLongClickable(false);
        // Returning true consumes every long press, so the page's own long-press menu does not
        // appear.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // This case disable long click "Save Image" and something like that. This event cather will cather up long click
                // event.
                return true;
            }
        });
        webViewPanel.addView(webView);

        mEditTextChooseDictionary = (EditText) getView().findViewById(R.id.editText_choose_dictionary);
        mEditTextChooseDictionary.setOnClickListener(this);

        // Falls back to the first Korean entry when nothing is saved; on a non-Korean device that
        // name is not in the map, so updateView loads nothing until the user picks Wiki.
        mCurrentDictionaryName = PreferenceManager.getDefaultSharedPreferences(getService()).
                getString(PREF_LAST_DICTIONARY, "영어사전");
        mEditTextChooseDictionary.setText(mCurrentDictionaryName);
    }

    private void showDictionaryListDialog(final String[] dictionaries) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getService());
        builder.setItems(dictionaries, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The which index matches the array built from the map's key order in onClick.
                mCurrentDictionaryName = dictionaries[which];
                mEditTextChooseDictionary.setText(mCurrentDictionaryName);

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getService()).edit();
                editor.putString(PREF_LAST_DICTIONARY, mCurrentDictionaryName);
                SharedPreferencesCompat.apply(editor);

                // Reloads at once with the newly chosen dictionary.
                updateView();
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // The dialog is opened from a service rather than an activity, so it is given the window
        // token from LatinIME and the attached-dialog window type before show().
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = getService().getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        // This flag changes how the dialog's window interacts with the input method's focus.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();
    }

    /**
     * No-op: the title is always the fixed string resource returned by getTitle.
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public CharSequence getTitle() {
        return getService().getString(R.string.dictionary_title);
    }

    @Override
    public void updateView() {
        // This is null when the current name is not a key, for example the default name on a
        // non-Korean device, and then nothing is loaded.
        String url = mDictionaryMap.get(mCurrentDictionaryName);
        if (!TextUtils.isEmpty(url)) {
            // If encoding fails, query stays empty and the load below is skipped.
            String query = new String();
            try {
                // URL form encoding, so "hello world" becomes "hello+world" before it is appended
                // to the prefix.
                query = URLEncoder.encode(mQuery, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(query)) {
                webView.loadUrl(url + query);
                // Each call installs a new client, so links clicked on the page open inside this
                // WebView rather than leaving the keyboard.
                webView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editText_choose_dictionary:
                // The dialog items follow the map's insertion order.
                String[] dictionaries = mDictionaryMap.keySet().toArray(new String[]{});
                showDictionaryListDialog(dictionaries);
                break;
            default:
                break;
        }
    }
}
