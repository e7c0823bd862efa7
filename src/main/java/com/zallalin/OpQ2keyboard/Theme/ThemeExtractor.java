/*
 * Finds installable keyboard themes and reads a selected theme's resources to override the
 * keyboard's default look. The static getKeyboardTheme scans installed packages and a skins folder
 * into Theme entries, and getThemeExtractor maps a numeric theme type to a subclass bound to one
 * package name. Each subclass answers the abstract getters by passing a fixed resource name to the
 * shared helpers. Those helpers look the name up in the selected package and return the caller's
 * original value when the package, the resource or the read fails.
 */
package com.zallalin.OpQ2keyboard.Theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.zallalin.OpQ2keyboard.GlobalKeyboardSettings;
import com.zallalin.OpQ2keyboard.LatinIME;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ThemeExtractor {
	
	/**
	 * Resolved once when the class is initialised; getKeyboardTheme lists only the zip files
	 * directly inside this folder, not those in its subfolders.
	 */
	private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/skins/";
	/**
	 * Subclass constructors set both fields, which getSelectedThemeResources and the lookup
	 * helpers then read; the package name is the namespace for every getIdentifier call.
	 */
	Context mContext;
	String mSelectedCustomThemePackage;
	
	/**
	 * Returns themes in source order: activities answering this app's theme intent, packages whose
	 * name contains the GoKeyboard prefix, activities answering the BetterKeyboard skins intent,
	 * then zip files in PATH. The list is empty, not null, when nothing is found, and a package
	 * appears once per matching activity or source.
	 */
	public static ArrayList<Theme> getKeyboardTheme(Context context) {

		ArrayList<Theme> themes = new ArrayList<Theme>();

		PackageManager packageManager = context.getPackageManager();

		// keyboard theme
		Intent OpQ2KeyboardIntent = new Intent("com.zallalin.OpQ2keyboard.Theme");
		List<ResolveInfo> OpQ2KeyboardThemeList = packageManager.queryIntentActivities(OpQ2KeyboardIntent,
				PackageManager.GET_INTENT_FILTERS);
		for (ResolveInfo appInfo : OpQ2KeyboardThemeList) {
			String pkgName = appInfo.activityInfo.applicationInfo.packageName;
			String name = appInfo.loadLabel(packageManager).toString();
			Theme theme = new Theme(name, pkgName, "OpQ2Keyboard");
			themes.add(theme);
		}
		
		
		// GoKeyboard theme
		List<ApplicationInfo> appList;
		appList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo appInfo : appList) {
			// This is a substring test, so it takes any package whose name contains this text
			// anywhere, with no intent or metadata check.
			if (appInfo.packageName.contains("com.jb.gokeyboard.theme")) {
				String pkgName = appInfo.packageName;
				String name = appInfo.loadLabel(packageManager).toString();
				Theme theme = new Theme(name, pkgName, "GoKeyboard");
				themes.add(theme);
			}
		}
		

		// BetterKeyboard theme
		Intent BetterKeyboardIntent = new Intent("com.betterandroid.betterkeyboard.skins");
		List<ResolveInfo> betterKeyboardThemeList = packageManager.queryIntentActivities(BetterKeyboardIntent,PackageManager.GET_INTENT_FILTERS);
		for (ResolveInfo appInfo : betterKeyboardThemeList) {
			String pkgName = appInfo.activityInfo.applicationInfo.packageName;
			String name = appInfo.loadLabel(packageManager).toString();
			Theme theme = new Theme(name, pkgName, "BetterKeyboard");
			themes.add(theme);
		}
		
		
		// zip skins in the external storage skins folder
        File file = new File(PATH);
        // listFiles returns null when the folder is missing or unreadable, which is why the check
        // below is needed.
        File[] files = file.listFiles();
        
        //null check
        if (files != null) {
	        for (int i = 0; i < files.length; i++) {
	        	// The suffix test is case-sensitive and has no dot, so skin.zip qualifies while
	        	// SKIN.ZIP does not; the file name becomes the label and the absolute path is
	        	// stored in the package field.
	        	if (!files[i].isDirectory() && (files[i].getName().endsWith("zip"))) {	
	        		
	    			String name = files[i].getName();
	    			String pkgName = files[i].getAbsoluteFile().toString();
	    			Theme theme = new Theme(name, pkgName, "SmartKeyboard");
	    			themes.add(theme);
	    			
	        	}
	        	
	        }
        }
		
		return themes;

	}

	/**
	 * GlobalKeyboardSettings' THEME_TYPE_* codes other than THEME_TYPE_DEFAULT select the reader;
	 * any other code returns null, so callers must handle a missing extractor.
	 */
	public static final ThemeExtractor getThemeExtractor(Context context, int customThemeType, String selectedCustomThemePackageName) {
		ThemeExtractor extractor = null;
		switch (customThemeType) {
		case GlobalKeyboardSettings.THEME_TYPE_OPQ2_KEYBOARD:
			extractor =  new ThemeExtractor_Q2Keyboard(context, selectedCustomThemePackageName);
			break;
	    case GlobalKeyboardSettings.THEME_TYPE_GO_KEYBOARD:
			extractor =  new ThemeExtractor_GoKeyboard(context, selectedCustomThemePackageName);
			break;
		case GlobalKeyboardSettings.THEME_TYPE_BETTER_KEYBOARD:
			extractor =  new ThemeExtractor_BetterKeyboard(context, selectedCustomThemePackageName);
			break;
		case GlobalKeyboardSettings.THEME_TYPE_PHONETHEMESHOP_KEYBOARD:
			extractor =  new ThemeExtractor_PhoneThemeShopKeyboard(context, selectedCustomThemePackageName);
			break;
		case GlobalKeyboardSettings.THEME_TYPE_SMART_KEYBOARD:
			extractor =  new ThemeExtractor_OpenSkin(context, selectedCustomThemePackageName);
			break;

		default:
			break;
		}
		
		return extractor;
	}

	/**
	 * Each subclass here implements these getters by passing a resource name and the built-in
	 * value to a helper, which returns that value unchanged when the theme lacks the resource.
	 */
	abstract public Drawable getBackground(Drawable original);

	abstract public Drawable getNormalKeyBackground(Drawable original);

	abstract public Drawable getModKeyBackground(Drawable original);

	abstract public Drawable getMicIcon(Drawable original);

	abstract public Drawable getReturnIcon(Drawable original);
	
	abstract public Drawable getSearchIcon(Drawable original);

	abstract public Drawable getDeleteIcon(Drawable original);

	abstract public Drawable getSpaceIcon(Drawable original);

	abstract public Drawable getShiftIcon(Drawable original);

	abstract public Drawable getShiftLockIcon(Drawable original);

	abstract public Drawable getPreviewBackground(Drawable original);

	abstract public int getNormalKeyTextColor(int original);
	abstract public int getModKeyTextColor(int original);

	abstract public int getHintTextColor(int original);

	abstract public int getPreviewTextColor(int original);

	abstract public boolean getRecolorSymbols(boolean original);

	abstract public int getShadowTextColor(int original);
	abstract public int getShadowRadius(int original);
	
	/**
	 * Unlike the other helpers, this one consults the theme only while
	 * LatinIME.sKeyboardSettings.PREF_USE_CUSTOM_THEME is true; otherwise it returns original even
	 * if the package defines the flag. Exceptions are swallowed, so a failed read also yields
	 * original.
	 */
	boolean getBoolean(boolean original, String name){
		Resources res = getSelectedThemeResources();
		boolean bool = original;
		try {
			if (LatinIME.sKeyboardSettings.PREF_USE_CUSTOM_THEME && res != null) {
				int bool_number = res.getIdentifier(name, "bool", mSelectedCustomThemePackage);
				if (bool_number == 0) {
					bool = original;
				} else {
					bool = res.getBoolean(bool_number);					
				}
			}
		} catch (Exception e) {
		}	

		return bool;
	}
	
	/**
	 * Returns original when the package or colour is absent or reading it throws.
	 */
	int getColor(int original, String name){
		// A fresh Resources object is fetched from the package manager on every call, so each
		// themed value costs one package lookup.
		Resources res = getSelectedThemeResources();
		int color = original;
		try {
			if (res != null) {
				int color_number = res.getIdentifier(name, "color", mSelectedCustomThemePackage);
				if (color_number == 0) {
					color = original;
				} else {
					color = res.getColor(color_number);					
				}
			}
		} catch (Exception e) {
		}	

		return color;
	}
	
	int getInt(int original, String name){
		Resources res = getSelectedThemeResources();
		int value = original;
		try {
			if (res != null) {
				int int_number = res.getIdentifier(name, "integer", mSelectedCustomThemePackage);
				if (int_number == 0) {
					value = original;
				} else {
					value = res.getInteger(int_number);					
				}
			}
		} catch (Exception e) {
		}	

		return value;
	}
	
	Drawable getDrawable(Drawable original, String name){
		Resources res = getSelectedThemeResources();
		Drawable drawable = original;
		try {
			if (res != null) {
				int drawable_number = res.getIdentifier(name, "drawable", mSelectedCustomThemePackage);
				if (drawable_number == 0) {
					drawable = original;
				} else {
					drawable = res.getDrawable(drawable_number);
				}
			}
		} catch (Exception e) {
		}
		return drawable;
	}
	
	float getFraction(float original, String name){
		Resources res = getSelectedThemeResources();
		float value = original;
		try {
			if (res != null) {
				int float_number = res.getIdentifier(name, "fraction", mSelectedCustomThemePackage);
				
				if (float_number == 0) {
					value = original;
				} else {
					// Base and parent base are both 1, so a theme value of 50% and a value of 50%p
					// both come back as 0.5.
					value = res.getFraction(float_number,1,1);					
				}
			}
		} catch (Exception e) {
		}	

		return value;
	}
	
	/**
	 * Returns null, after printing the stack trace, when the package is not installed or its
	 * resources cannot be loaded; every helper treats null as no theme and keeps original.
	 */
	private Resources getSelectedThemeResources() {
		ApplicationInfo info = null;
		Resources res = null;
		try {
			info = mContext.getPackageManager().getApplicationInfo(
					mSelectedCustomThemePackage, 0);
			res = mContext.getPackageManager().getResourcesForApplication(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}



}
