/*
 * Shows a translation panel inside the input method. The text given to the constructor fills the
 * source box. The two language boxes open a pick list built from the translator library's Language
 * enum, and the last choice is saved in default shared preferences. The translate button sends the
 * request through the Microsoft Translator client on a worker thread, which stores its answer in
 * mTranslatedText and posts to handler. The handler shows the result or an error toast and closes
 * the progress dialog. onViewCreated looks up widgets in the inflated layout, so it depends on
 * onCreateView having run.
 */
package com.zallalin.OpQ2keyboard.Translate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zallalin.OpQ2keyboard.LatinIME;
import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.SharedPreferencesCompat;
import com.memetix.mst.MicrosoftTranslatorAPI;
import com.memetix.mst.language.Language;
import com.memetix.mst.translate.Translate;

import java.util.Random;

public class TranslateView extends AbstractView<LatinIME> implements OnClickListener, ITitleExists
{
	private static final String CLIENT_ID = "YOUR_CLIENT_ID";
	private static final String CLIENT_ID2 = "YOUR_CLIENT_ID_2";
	private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
	private static final String CLIENT_SECRET2 = "YOUR_CLIENT_SECRET_2";
	
	EditText mEditText_Source;
	EditText mEditText_Dest;
	
	Button mButton_Trans;
	Button mButton_Copy;
	Button mButton_Put;
	
	EditText mEditText_SourceLanguage;
	EditText mEditText_DestLanguage;
	
	SharedPreferences mPrefs;
	
	/**
	 * Display names for each Language constant, in enum order. Index 0 is the source language used
	 * when no preference is saved.
	 */
	CharSequence[] mLocaleList;
	
	/**
	 * Shown while a request runs and cancelled by handler when the worker reports back.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * Runs on the thread that created this view, so the result reaches the EditText from the UI
	 * thread; a null result means the translation failed or threw, and is told in a toast.
	 */
	final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if(mTranslatedText != null)
        		mEditText_Dest.setText(mTranslatedText);
        	else {
        		// the result box stays empty, so copy and put have nothing to take
        		mEditText_Dest.setText("");
        		Toast.makeText(getService(), getService().getString(R.string.translateview_translate_error_toast_message), Toast.LENGTH_SHORT).show();
        	}
        	
        	// Reset after each result so the next request starts from null. A request that throws
        	// never assigns it, so handler reports failure.
        	mTranslatedText = null;
        	
        	// The dialog may already be gone, so it is cancelled only while still showing.
        	if (mProgressDialog != null && mProgressDialog.isShowing()) {
        		mProgressDialog.cancel();
            }
        }           
    };
	
	String mSourceString = new String();
	/**
	 * Written by the worker thread, then read and cleared by handler. Null means there is no
	 * result.
	 */
	String mTranslatedText = null;
	
	public TranslateView(LatinIME service , String text) 
	{
		super(service);
		// Stored for the length check and the request. setText can replace it later.
		mSourceString = text;
	}
	
	@Override
	View onCreateView() 
	{
		LayoutInflater inflater = (LayoutInflater)getService().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so layout params come from whatever hosts the returned view.
		return inflater.inflate(R.layout.translate_view, null);
	}

	@Override
	void onViewCreated() 
	{
		mLocaleList = getLanguageName();
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getService());
		
		mEditText_Source = (EditText)this.getView().findViewById(R.id.editText1);
		mEditText_Source.setText(mSourceString);
		
		mEditText_Dest = (EditText)this.getView().findViewById(R.id.editText2);
		
		// With no saved value, the source falls back to the first enum name and the destination
		// falls back to English.
		String lastSourceLanguage = mPrefs.getString("pref_last_translate_source_lang", mLocaleList[0].toString());
		mEditText_SourceLanguage = (EditText)this.getView().findViewById(R.id.editText3);
		mEditText_SourceLanguage.setText(lastSourceLanguage);
		// Clicks on the language boxes open the pick list through onClick.
		mEditText_SourceLanguage.setOnClickListener(this);
		
		String lastDestLanguage = mPrefs.getString("pref_last_translate_dest_lang", "English");
		mEditText_DestLanguage = (EditText)this.getView().findViewById(R.id.editText4);
		mEditText_DestLanguage.setText(lastDestLanguage);
		mEditText_DestLanguage.setOnClickListener(this);
		
		mButton_Trans = (Button)this.getView().findViewById(R.id.button1);
		mButton_Trans.setOnClickListener(this);
		
		mButton_Copy = (Button)this.getView().findViewById(R.id.button2);
		mButton_Copy.setOnClickListener(this);
		
		mButton_Put = (Button)this.getView().findViewById(R.id.button3);
		mButton_Put.setOnClickListener(this);
	}
	
	/**
	 * Builds a display name from each constant name by keeping the first character and lowering
	 * the rest, so ENGLISH becomes English. The request later upper-cases the box text and passes
	 * it to Language.valueOf, so a name must map back exactly; an underscore survives both steps.
	 */
	private CharSequence[] getLanguageName()
	{
		Language[] language = Language.values();
		
		String[] localeList = new String[language.length];
		
		for(int i = 0; i < language.length; i++)
		{
			localeList[i] = "";
			char[] ch = language[i].name().toCharArray();
			for(int j = 0; j < ch.length; j++)
			{
				if(j > 0)
					ch[j] = Character.toLowerCase(ch[j]);
				
				localeList[i] += ch[j]; 
			}			
		}
		return localeList;
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.button1:
			
			// The limit applies to the stored source string's length: 101 characters gets a toast,
			// and 100 is still sent.
			if(mSourceString.length() > 100)
			{	
				Toast.makeText(getService(), getService().getString(R.string.LatinIME_Translate_too_many_words_toast_message),Toast.LENGTH_SHORT).show();
			}		
			else
			{
				mProgressDialog = new ProgressDialog(getService());
				mProgressDialog.setMessage(getService().getString(R.string.translateview_translating_dialog_toast_message));
				
				// Gives the dialog the input method's window token as an attached application
				// dialog, because the service has no activity window. FLAG_ALT_FOCUSABLE_IM
				// inverts how the window interacts with the input method.
				Window window = mProgressDialog.getWindow();
	            WindowManager.LayoutParams lp = window.getAttributes();
	            lp.token = getService().getWindowToken();
	            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	            window.setAttributes(lp);
	            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	            mProgressDialog.show();
	            
	            new Thread(){
		            public void run(){			            	
		            	// pick one of the two credential pairs at random
		            	Random rand = new Random();
		            	if(rand.nextInt(2) == 1)
		            	{
			        		MicrosoftTranslatorAPI.setClientId(CLIENT_ID);
			        		MicrosoftTranslatorAPI.setClientSecret(CLIENT_SECRET);
		            	}
		            	else
		            	{
		            		MicrosoftTranslatorAPI.setClientId(CLIENT_ID2);
			        		MicrosoftTranslatorAPI.setClientSecret(CLIENT_SECRET2);
		            	}
			    		
			    		try 
			        	{
			        		// Box texts are upper-cased back to enum names. A name valueOf does
			        		// not know throws IllegalArgumentException, which is caught here like
			        		// any other failure and leaves the result null.
			        		mTranslatedText = Translate.execute(mSourceString, Language.valueOf(mEditText_SourceLanguage.getText().toString().toUpperCase()), Language.valueOf(mEditText_DestLanguage.getText().toString().toUpperCase()));
			        	} 
			        	catch (Exception e) 
			        	{
			        		e.printStackTrace();
			        	}
			    		
			    		// Posted whether or not the call succeeded, so handler runs after every
			    		// request and can close the progress dialog.
			    		Message msg = handler.obtainMessage();
			            handler.sendMessage(msg);
		            }
			    }.start();
			}
			break;
		case R.id.button2:
		{
			// An empty result box means nothing has been translated yet, so the user is asked to
			// press translate instead.
			if(!mEditText_Dest.getText().toString().equals(""))
			{
				ClipboardManager cm = (ClipboardManager)getService().getSystemService(Context.CLIPBOARD_SERVICE); 
				cm.setText(mEditText_Dest.getText().toString());
				Toast.makeText(getService(), getService().getString(R.string.translateview_copy_toast_message), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(getService(), getService().getString(R.string.translateview_press_translate_button_toast_message), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.button3:
		{
			if(!mEditText_Dest.getText().toString().equals(""))
			{
				// The order of steps: the source text goes to the clipboard, delete_All runs, the
				// translation is passed to onText, and then closeDialog closes the panel.
				ClipboardManager cm = (ClipboardManager)getService().getSystemService(Context.CLIPBOARD_SERVICE); 
				cm.setText(mEditText_Source.getText().toString());
				Toast.makeText(getService(), getService().getString(R.string.translateview_source_copy_toast_message), Toast.LENGTH_SHORT).show();
				getService().delete_All();
				getService().onText(mEditText_Dest.getText().toString());
				getService().closeDialog();
			}
			else
			{
				Toast.makeText(getService(), getService().getString(R.string.translateview_press_translate_button_toast_message), Toast.LENGTH_SHORT).show();
			}				
			break;
		}
		case R.id.editText3:
		{
			showLanguageListDialog(mEditText_SourceLanguage);
			break;
		}
		case R.id.editText4:
		{
			showLanguageListDialog(mEditText_DestLanguage);
			break;
		}
		}
	}
	
	/**
	 * Changes only the stored source string; onViewCreated copies it into the source box when the
	 * view is built.
	 */
	public void setText(String text)
	{
		mSourceString = text;
	}
	
	/**
	 * Lists mLocaleList. A pick writes that name into the given box and saves it under the
	 * preference key matching the box's id, which is the key onViewCreated reads next time.
	 */
	private void showLanguageListDialog(final EditText et)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getService());
		
		builder.setItems(mLocaleList, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				et.setText(mLocaleList[which]);
				
				SharedPreferences.Editor editor = mPrefs.edit();
				// A box with any other id still gets the text, but nothing is saved for it.
				switch(et.getId())
				{
				case R.id.editText3:
					editor.putString("pref_last_translate_source_lang", mLocaleList[which].toString());
					break;
				case R.id.editText4:
					editor.putString("pref_last_translate_dest_lang", mLocaleList[which].toString());
					break;
				}
				SharedPreferencesCompat.apply(editor);
			}
		});
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		
		// Same window setup as the progress dialog, so the list can appear over the input method.
		Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = getService().getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        
        dialog.show();
	}
	
	/**
	 * Shows the box's current text in a cancelable dialog titled with the preview string, attached
	 * to the input method window.
	 */
	private void showPreviewDialog(EditText et)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getService());
		builder.setTitle(getService().getString(R.string.translateview_preview));
		builder.setMessage(et.getText().toString());
		builder.setCancelable(true);
		
		AlertDialog dialog = builder.create();
		
		Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = getService().getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        
        dialog.show();
	}

	
	@Override
	public CharSequence getTitle() 
	{
		return getService().getString(R.string.translate_title);
	}

	/**
	 * The title always comes from getTitle's resource, so the passed title is ignored.
	 */
	@Override
	public void setTitle(CharSequence title) {
	}

}
