/*
 * Leads the user through three setup steps: enable this keyboard in the system input settings,
 * pick it as the current input method, then open TutorialActivity. initButton disables a step once
 * the system shows it done, and styles each button by whether it is enabled. The second step acts
 * only after the first is disabled, and the third only after both are. A thread started in
 * onCreate polls once a second until this keyboard is the default, then posts to initButtonHandler
 * so the refresh runs on the UI thread. onDestroy sets isFinished to stop the polling.
 */
package com.zallalin.OpQ2keyboard.Tutorials;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.zallalin.OpQ2keyboard.R;

import java.util.List;

public class KeyboardSetupDialog extends Activity implements OnClickListener
{
	/**
	 * Matches the tutorial's result in onActivityResult.
	 */
	private static final int REQUEST_TUTORIAL_KEYBOARD = 101;
	
	private Button mButton1;
	private Button mButton2;
	private Button mButton3;
	/**
	 * Volatile because the polling thread and the UI thread both read and set it.
	 */
	private volatile boolean isFinished = false;
	
	/**
	 * Created on the UI thread in field init, so initButton runs there when the polling thread
	 * posts.
	 */
	private Handler initButtonHandler = new Handler ()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			initButton();
		}   
	};

	private void initButton() 
	{
		// Buttons are only ever disabled here, never re-enabled.
		if (isKeyboardChecked())
			mButton1.setEnabled(false);

		if (isDefaultKeyboard())
			mButton2.setEnabled(false);

		// Enabled means the step is still pending: dark text on the plain step background.
		// Disabled means done: white text on the selected background. mButton3 is never disabled,
		// so it keeps the pending style.
		if (mButton1.isEnabled()) 
		{
			mButton1.setTextColor(Color.parseColor("#333333"));
			mButton1.setBackgroundResource(R.drawable.btn_step);
		}
		else 
		{
			mButton1.setTextColor(Color.parseColor("#ffffff"));
			mButton1.setBackgroundResource(R.drawable.btn_step_selected);
		}

		if (mButton2.isEnabled()) 
		{
			mButton2.setTextColor(Color.parseColor("#333333"));
			mButton2.setBackgroundResource(R.drawable.btn_step);
		}
		else 
		{
			mButton2.setTextColor(Color.parseColor("#ffffff"));
			mButton2.setBackgroundResource(R.drawable.btn_step_selected);
		}

		if (mButton3.isEnabled()) 
		{
			mButton3.setTextColor(Color.parseColor("#333333"));
			mButton3.setBackgroundResource(R.drawable.btn_step);
		}
		else 
		{
			mButton3.setTextColor(Color.parseColor("#ffffff"));
			mButton3.setBackgroundResource(R.drawable.btn_step_selected);
		}
	}

	/**
	 * The arguments only serve the null checks. The answer is the DEFAULT_INPUT_METHOD secure
	 * setting, or null.
	 */
	private CharSequence getCurrentInputMethodName(Context context, ContentResolver resolver, InputMethodManager imm, List<InputMethodInfo> imis, PackageManager pm) 
	{
		if (resolver == null || imis == null)
			return null;
		return Settings.Secure.getString(resolver,Settings.Secure.DEFAULT_INPUT_METHOD);
	}

	private boolean isDefaultKeyboard() 
	{
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		final List<InputMethodInfo> enabledImis = imm.getEnabledInputMethodList();
		final CharSequence currentInputMethodName = getCurrentInputMethodName(getApplicationContext(), getContentResolver(), imm, enabledImis, getPackageManager());
		
		// TextUtils.equals accepts null, so a missing setting compares as not default.
		return TextUtils.equals(currentInputMethodName,getResources().getString(R.string.ime_class_name));
	}

	/**
	 * Returns true as soon as any enabled input method belongs to this app's package; an empty
	 * list gives false.
	 */
	private boolean isKeyboardChecked() 
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> enabledImis = imm.getEnabledInputMethodList();
		for (int i = 0; i < enabledImis.size(); i++) 
		{
			InputMethodInfo imi = enabledImis.get(i);
			String packageName = imi.getPackageName();
			if (TextUtils.equals(packageName, getPackageName())) 
			{
				return true;
			}
		}
		return false;
	}

	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.button1:
			Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
			break;
		case R.id.button2:
			// Only after the keyboard is enabled, because the picker lists enabled input methods.
			if (!mButton1.isEnabled()) 
			{
				InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showInputMethodPicker();
			}
			break;
		case R.id.button3:
			if (!mButton2.isEnabled() && !mButton1.isEnabled()) 
			{
				Intent intent = new Intent(this, TutorialActivity.class);
				startActivityForResult(intent, REQUEST_TUTORIAL_KEYBOARD);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Only RESULT_OK closes this activity; a tutorial left any other way returns here.
		case REQUEST_TUTORIAL_KEYBOARD:
			if (resultCode == RESULT_OK) 
			{
				finish();
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard_setup_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		mButton1 = (Button) findViewById(R.id.button1);
		mButton1.setOnClickListener(this);

		mButton2 = (Button) findViewById(R.id.button2);
		mButton2.setOnClickListener(this);

		mButton3 = (Button) findViewById(R.id.button3);
		mButton3.setOnClickListener(this);

		// Sets the starting state before polling begins.
		initButton();
		
		// poll until this keyboard becomes the default input method
		Thread thread = new Thread(new Runnable() 
		{
			public synchronized void run() 
			{
				// The loop checks the flag once per pass. With the one-second sleep, it may run up
				// to a second after onDestroy sets the flag.
				while(!isFinished)
				{
					if(isDefaultKeyboard())
					{
						initButtonHandler.sendEmptyMessage(0);
						// Ends the loop after a single refresh once the keyboard has become the
						// default.
						isFinished = true;
					}
					try 
					{
						Thread.sleep(1000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					
					Log.v("CheckDefaultKeyboard", "Thread Alive");
				}
			}
		});
		thread.start();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		isFinished = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
