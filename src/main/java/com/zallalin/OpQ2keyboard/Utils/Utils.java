package com.zallalin.OpQ2keyboard.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Small helpers shared by the screens and the keyboard.
 */
public class Utils {

	/**
	 * The device's two-letter language in lower case, never null.
	 */
	public static String getDeviceLanguage(Context context) {
		// The configuration's locale can be null, hence the fallback to the default.
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale == null)
			locale = Locale.getDefault();
		// Lowercasing with ENGLISH keeps the result independent of the device locale, e.g. "TR"
		// becomes "tr" and not a dotless ı.
		return locale.getLanguage().toLowerCase(Locale.ENGLISH);
	}

	/**
	 * The id of the resource of this package with the given type and name, 0 when absent.
	 */
	public static int getResourceId(Context context, String defType, String name) {
		// Example: ("string", "app_name") finds this package's R.string.app_name.
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	public static boolean isInstalledApplication(PackageManager pm, String packageName) {
		try {
			// Flag 0 asks for no extra info, because only existence matters.
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * No ad SDK is in the build, so the ad slots stay empty.
	 */
	public static boolean showAd() {
		return false;
	}

	public static String readTextFromAsset(Context context, String fileName) throws IOException {
		InputStream in = context.getAssets().open(fileName);
		try {
			// The finally closes the stream even when reading throws.
			return IOUtils.toString(in, "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * The status bar's height in px, 0 when the platform names none.
	 */
	public static int getStatusBarHeight(Context context) {
		// Looked up by name in the android package, since there is no public constant for it.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
