/*
 * Presents a titleless screen of theme-source buttons, each of which opens a store page, launches
 * an installed app, sends a broadcast or shows a toast. onCreate inflates the layout, wires all
 * eight buttons to this activity as their click listener and hides one of them when the device
 * language reported by Utils is "ko". onClick then chooses an action by the clicked view's id.
 * Only the first four buttons close this screen; every other handled button leaves it open.
 */
package com.zallalin.OpQ2keyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.zallalin.OpQ2keyboard.Utils.Utils;

public class ThemeDownloadDialog extends Activity implements View.OnClickListener{

	/**
	 * One VIEW intent with NEW_TASK is built up front and shared by all cases. Buttons 1 to 4 only
	 * set its data and break to the common tail. The other cases start their own activity, or
	 * none, and return early.
	 */
	public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        switch (v.getId()){
        case R.id.button1:
        	// The search term comes from a string resource, so the query can vary with locale,
        	// unlike the fixed literal queries below.
        	final String marketURI = "market://search?q=" + getResources().getString(R.string.theme_download_dialog_uri);
            intent.setData(Uri.parse(marketURI));	
        	break;
        	
            // go keyboard
        case R.id.button2:
        	intent.setData(Uri.parse("market://search?q=Go Keyboard Theme"));       	                	
        	break;

        // Better Keyboard Skin    
        case R.id.button3:
        	intent.setData(Uri.parse("market://search?q=Better Keyboard Skin"));
        	break;
        	
        // HD Keyboard Skin
        case R.id.button4:
        	intent.setData(Uri.parse("market://search?q=HD Keyboard Skin"));
        	break;
        	
            // SmartKeyboard
         case R.id.button5:
        	 // Shows a message only. There is no navigation, and the return skips finish(), so the
        	 // dialog stays open.
        	 String toastStr =	getResources().getString(R.string.theme_download_dialog_toast_smartkeyboard);
             Toast.makeText(getApplicationContext(),toastStr, Toast.LENGTH_LONG).show();
             return;
            
        // phone decor
        case R.id.button6:
        	// The Korean locale picks a different package from other locales. Both branches first
        	// test whether the package is installed, and fall back to its store details page if it
        	// is not.
        	if(TextUtils.equals(Utils.getDeviceLanguage(getApplicationContext()), "ko")){
	        	String koreanThemePackageName = "com.brainpub.phonedecor";
	            if(Utils.isInstalledApplication(getPackageManager(),koreanThemePackageName)) {
	            	// When the package is installed, this sends a broadcast with a custom action
	            	// instead of launching the app. Whatever receiver is registered for that
	            	// action decides what happens.
	            	Intent i = new Intent("com.zallalin.keyboard.action");
	            	sendBroadcast(i);
	            } else {
	                intent.setData(Uri.parse("market://details?id="+koreanThemePackageName));
	                startActivity(intent);
	            }  
	            return;
        	} else {
	        	String packageName = "com.smkplay.beautyplay";
	            if(Utils.isInstalledApplication(getPackageManager(),packageName)) {
	            	PackageManager pm = getPackageManager();   
	            	Intent LaunchIntent = pm.getLaunchIntentForPackage(packageName);   
	            	startActivity(LaunchIntent);   

	            }else {
	                intent.setData(Uri.parse("market://details?id="+packageName));
	                startActivity(intent);
	            }
	            return;
        	}

        // iThemeShop    
        case R.id.button7:
	         // Repeats the launch-or-store pattern but for all locales. On Korean devices the
	         // button is hidden in onCreate, so it cannot be tapped there.
	         final String packageName = "com.telredex.app.globalthemeshop";
	         if(Utils.isInstalledApplication(getPackageManager(),packageName)) {
	        	 PackageManager pm = getPackageManager();   
	         	 Intent LaunchIntent = pm.getLaunchIntentForPackage(packageName);   
	         	 startActivity(LaunchIntent);   
	         }else {
	             intent.setData(Uri.parse("market://details?id="+packageName));
	             startActivity(intent);
	         }
	         return;
        	
        // doodle
        case R.id.button8:
        	String doodlePackage = "com.brainpub.doodledoodle";
        	
            if(Utils.isInstalledApplication(getPackageManager(),doodlePackage)) {
            	PackageManager pm = getPackageManager();   
            	Intent LaunchIntent = pm.getLaunchIntentForPackage(doodlePackage);   
            	startActivity(LaunchIntent);   
            }else {
            	// Logs the package name only on the store fallback path.
            	Log.d("LYK","packageName : " + doodlePackage);
                intent.setData(Uri.parse("market://details?id="+doodlePackage));
                startActivity(intent);
            }
        	return ;
        }
        // This is reached from cases 1 to 4, or from an id that matches no case. The activity
        // finishes before the shared intent starts, and NEW_TASK lets the intent start from a
        // finishing activity.
        finish();
        startActivity(intent);        	
	}

	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The no-title feature must be requested before setContentView, or the framework
	        // throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.themedownloaddialog);
  
	        Button doodleBtn = (Button) findViewById(R.id.button8);
	        doodleBtn.setOnClickListener(this);
	        
	        Button iThemeShop=(Button)findViewById(R.id.button7);
	        iThemeShop.setOnClickListener(this);
	        // Hides the button on Korean-language devices. It still has its listener, but a gone
	        // view cannot be clicked.
	        if( Utils.getDeviceLanguage(getApplicationContext()).equals("ko")){
	        	iThemeShop.setVisibility(View.GONE);
	        }
	       
	        Button OptimusQ2themeButton=(Button)findViewById(R.id.button1);
	        OptimusQ2themeButton.setOnClickListener(this);
	        
	        Button GoKeyboardThemeButton=(Button)findViewById(R.id.button2);
	        GoKeyboardThemeButton.setOnClickListener(this);
	        
	        Button BetterKeyboardThemeButton=(Button)findViewById(R.id.button3);
	        BetterKeyboardThemeButton.setOnClickListener(this);
	        
	        Button HDKeyboardThemeButton=(Button)findViewById(R.id.button4);
	        HDKeyboardThemeButton.setOnClickListener(this);
	        
	        Button SmartKeyboardThemeButton=(Button)findViewById(R.id.button5);
	        SmartKeyboardThemeButton.setOnClickListener(this);

	        Button phoneDecorButton=(Button)findViewById(R.id.button6);
	        phoneDecorButton.setOnClickListener(this);
	    }
	 
	/**
	 * Only delegates to the superclass. There is no cleanup of its own.
	 */
	public void onDestroy() {
		super.onDestroy();
	}

}
