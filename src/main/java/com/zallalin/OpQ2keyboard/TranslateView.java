/*
 * Shows a translation panel inside the LatinIME input method. The text to translate comes in
 * through the constructor, the two language fields are restored from preferences, and the buttons
 * translate, copy or paste the result. A translate click shows a progress dialog and starts a
 * worker thread that calls Translate.execute, stores the outcome in mTranslatedText and posts to
 * handler. The handler then fills the result field or shows an error toast, resets the outcome and
 * cancels the dialog. Every dialog is attached to mService's window token, so mService must be set
 * through the three-argument constructor before any click that opens one.
 */
package com.zallalin.OpQ2keyboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.memetix.mst.MicrosoftTranslatorAPI;
import com.memetix.mst.language.Language;
import com.memetix.mst.translate.Translate;

public class TranslateView extends LinearLayout implements View.OnClickListener {
  Context mContext;
  Resources mRes;
  EditText mEditText_Source, mEditText_Dest;
  Button mButton_Trans, mButton_Copy, mButton_Put;
  LatinIME mService;
  ProgressDialog mProgressDialog;
  SharedPreferences mPrefs;
  EditText mEditText_SourceLanguage, mEditText_DestLanguage;
  CharSequence[] mLocaleList;

  private static final String CLIENT_ID = "YOUR_CLIENT_ID";
  private static final String CLIENT_ID2 = "YOUR_CLIENT_ID_2";
  private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
  private static final String CLIENT_SECRET2 = "YOUR_CLIENT_SECRET_2";
  /**
   * The text sent for translation is set only by the constructor and setText, so later edits in
   * mEditText_Source are not what gets translated.
   */
  String mSourceString = new String();
  /**
   * Written by the worker thread, then read and reset to null by handler; null at handling time
   * means the translation failed.
   */
  String mTranslatedText = null;
  /**
   * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
   * thread that constructs this view.
   */
  final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message message) {
      if (mTranslatedText != null) {
        mEditText_Dest.setText(mTranslatedText);
      }
      else {
        // the result box stays empty, so copy and put have nothing to take
        mEditText_Dest.setText("");
        Toast.makeText(mContext, mRes.getString(R.string.translateview_translate_error_toast_message), Toast.LENGTH_SHORT).show();
      }
      // Reset so that a later run whose call fails does not show the previous result.
      mTranslatedText = null;
      // The dialog may already be gone, so it is only cancelled while showing.
      if (mProgressDialog != null && mProgressDialog.isShowing()) {
        mProgressDialog.cancel();
      }
    }
  };

  /**
   * Builds display names from the Language enum by keeping the first character and lower-casing
   * the rest, e.g. ENGLISH becomes English. The translate click depends on upper-casing these
   * names giving back the exact constant name.
   */
  private CharSequence[] getLanguageName() {
    // An underscore survives unchanged and only the very first character keeps its case, so a
    // constant with several words reads with one leading capital.
    Language[] locale = Language.values();
    String[] localeList = new String[locale.length];
    for (int cnt = 0; cnt < locale.length; cnt++) {
      localeList[cnt] = "";
      char[] list = locale[cnt].name().toCharArray();
      for (int i = 0; i < list.length; i++) {
        if (i > 0) {
          list[i] = Character.toLowerCase(list[i]);
        }
        localeList[cnt] += list[i];
      }
    }
    return localeList;
  }

  private void init(Context context) {
    mContext = context;
    mRes = mContext.getResources();
    mLocaleList = getLanguageName();
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent and then added so that it fills this view, which makes its
    // children reachable by the findViewById calls below.
    LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.translatedialogview, null);
    this.addView(ll, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

    mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    mEditText_Source = (EditText)findViewById(R.id.editText1);
    mEditText_Source.setOnClickListener(this);
    mEditText_Dest = (EditText)findViewById(R.id.editText2);
    mEditText_Dest.setOnClickListener(this);

    // Defaults to the first enum constant's display name when no source language was saved; the
    // destination defaults to English.
    String lastSourceLanguage = mPrefs.getString("pref_last_translate_source_lang", mLocaleList[0].toString());
    mEditText_SourceLanguage = (EditText)findViewById(R.id.editText3);
    mEditText_SourceLanguage.setText(lastSourceLanguage);
    mEditText_SourceLanguage.setOnClickListener(this);
    String lastDestLanguage = mPrefs.getString("pref_last_translate_dest_lang", "English");
    mEditText_DestLanguage = (EditText)findViewById(R.id.editText4);
    mEditText_DestLanguage.setText(lastDestLanguage);
    mEditText_DestLanguage.setOnClickListener(this);

    mButton_Trans = (Button)findViewById(R.id.button1);
    mButton_Trans.setOnClickListener(this);
    mButton_Copy = (Button)findViewById(R.id.button2);
    mButton_Copy.setOnClickListener(this);
    mButton_Put = (Button)findViewById(R.id.button3);
    mButton_Put.setOnClickListener(this);
  }

  public TranslateView(Context context) {
    super(context);
    init(context);
  }
  /**
   * This constructor sets mService, which every dialog and the put button use, and shows the
   * incoming text in the source field.
   */
  public TranslateView(Context context, String text, LatinIME service) {
    this(context);
    mSourceString = text;
    mEditText_Source.setText(mSourceString);
    mService = service;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.button1:
        {
          // A new progress dialog is made on each click; handler cancels whichever one
          // mProgressDialog holds when the result arrives.
          mProgressDialog = new ProgressDialog(mContext);
          mProgressDialog.setMessage(mRes.getString(R.string.translateview_translating_dialog_toast_message));

          Window window = mProgressDialog.getWindow();
          WindowManager.LayoutParams lp = window.getAttributes();
          // An input method has no activity window for its dialogs to belong to, so the service's
          // window token and the attached-dialog type place this dialog on the keyboard's window.
          lp.token = mService.getWindowToken();
          lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
          window.setAttributes(lp);
          window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

          mProgressDialog.show();

          Thread thread = new Thread() {
            public void run() {
              // The credentials are set on the static API on every run, just before the call.
              MicrosoftTranslatorAPI.setClientId(CLIENT_ID2);
              MicrosoftTranslatorAPI.setClientSecret(CLIENT_SECRET2);
              try {
                // Language names are turned back into enum constants by upper-casing, the inverse
                // of getLanguageName. A name that is no constant makes valueOf throw; the catch
                // leaves mTranslatedText null, which the handler tells in a toast.
                mTranslatedText = Translate.execute(mSourceString, Language.valueOf(mEditText_SourceLanguage.getText().toString().toUpperCase()), Language.valueOf(mEditText_DestLanguage.getText().toString().toUpperCase()));
              }
              catch (Exception e) {
                e.printStackTrace();
              }

              // The message is sent whether or not the call succeeded, so the handler always runs
              // and closes the progress dialog.
              Message msg = handler.obtainMessage();
              handler.sendMessage(msg);
            }
          };
          thread.start();
        }
        break;
      case R.id.editText1:
        {
          if (!mEditText_Source.getText().toString().equals("")) {
            // 번역 전 문자열을 표시하는 다이얼로그 표시.
            showPreviewDialog(mEditText_Source);
          }
        }
        break;
      case R.id.editText3:
        {
          showLanguageListDialog(mEditText_SourceLanguage);
        }
        break;
      case R.id.editText2:
        {
          if (!mEditText_Dest.getText().toString().equals("")) {
            // 번역 후 문자열을 표시하는 다이얼로그 표시.
            showPreviewDialog(mEditText_Dest);
          }
        }
        break;
      case R.id.editText4:
        {
          showLanguageListDialog(mEditText_DestLanguage);
        }
        break;
      case R.id.button2:
        {
          // Copies only a nonempty result; an empty field, as left by a failed run, gets the
          // press-translate toast instead.
          if (!mEditText_Dest.getText().toString().equals("")) {
            ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(mEditText_Dest.getText().toString());
            Toast.makeText(mContext, mRes.getString(R.string.translateview_copy_toast_message), Toast.LENGTH_SHORT).show();
          }
          else {
            Toast.makeText(mContext, mRes.getString(R.string.translateview_press_translate_button_toast_message), Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case R.id.button3:
        {
          // Guarded by a nonempty result. The source field's text goes to the clipboard, then the
          // result is passed to the service through delete_All and then onText, with closeDialog
          // last.
          if (!mEditText_Dest.getText().toString().equals("")) {
            ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(mEditText_Source.getText().toString());
            Toast.makeText(mContext, mRes.getString(R.string.translateview_source_copy_toast_message), Toast.LENGTH_SHORT).show();

            mService.delete_All();
            mService.onText(mEditText_Dest.getText().toString());
            mService.closeDialog();
          }
          else {
            Toast.makeText(mContext, mRes.getString(R.string.translateview_press_translate_button_toast_message), Toast.LENGTH_SHORT).show();
          }
        }
        break;
      default:
        break;
    }
  }
  /**
   * Changes only the text that will be translated; the source field keeps showing what it showed
   * before.
   */
  public void setText(String text) {
    mSourceString = text;
  }
  private void showLanguageListDialog(final EditText et) {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    // The items are the display names, so which indexes straight into mLocaleList.
    builder.setItems(mLocaleList, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // The chosen name is written back into the field, keeping it parseable by the translate click.
        et.setText(mLocaleList[which]);
        SharedPreferences.Editor editor = mPrefs.edit();
        // The preference key is chosen by the field's id; any other field saves nothing, though
        // the editor is still applied.
        switch (et.getId()) {
        case R.id.editText3:
          {
            editor.putString("pref_last_translate_source_lang", mLocaleList[which].toString());
          }
          break;
        case R.id.editText4:
          {
            editor.putString("pref_last_translate_dest_lang", mLocaleList[which].toString());
          }
          break;
        default:
          break;
        }
        SharedPreferencesCompat.apply(editor);
      }
    });
    builder.setCancelable(true);
    AlertDialog dialog = builder.create();
    // Same window setup as the progress dialog, tying this dialog to the service's window token.
    Window window = dialog.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.token = mService.getWindowToken();
    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    window.setAttributes(lp);
    window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    dialog.show();
  }
  /**
   * Opened only for a nonempty field; shows that field's full text as the message of a cancelable
   * dialog with the same window setup.
   */
  private void showPreviewDialog(EditText et) {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    builder.setTitle(mRes.getString(R.string.translateview_preview));
    builder.setMessage(et.getText().toString());
    builder.setCancelable(true);
    AlertDialog dialog = builder.create();
    Window window = dialog.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.token = mService.getWindowToken();
    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    window.setAttributes(lp);
    window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    dialog.show();
  }
}
