/*
 * Tests theme discovery and the drawing of themed keyboards. skinZip builds a skin in code: SKIN
 * names the colours and files, ninePatch gives the normal key background, and SHAPE gives the
 * pressed and modifier backgrounds. Three icons differ only in width, so an icon's intrinsic width
 * shows which file a key uses. The tests cover ThemeExtractor finding themes in packages and the
 * skins folder, skin colours, backgrounds and icons reaching the KeyboardView, fallbacks to the
 * defaults passed in, colour parsing, and the theme download buttons.
 */
package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.zallalin.OpQ2keyboard.Preference.PrefScreen_Theme;

import com.zallalin.OpQ2keyboard.Theme.Theme;
import com.zallalin.OpQ2keyboard.Theme.ThemeExtractor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTest {
	/**
	 * Shift, delete, return and space all use shift.png, shift-locked uses lock.png and search
	 * uses search.png; key_pressed.xml serves both the pressed key and the normal modifier key.
	 */
	private static final String SKIN = "<skin>"
			+ "<background><color-top>#FF102030</color-top><color-bottom>#FF405060</color-bottom></background>"
			+ "<key-background><normal>key.9.png</normal><pressed>key_pressed.xml</pressed></key-background>"
			+ "<mod-key-background><normal>key_pressed.xml</normal></mod-key-background>"
			+ "<colors><label>#FF00FF00</label><mod-label>#FFFF00FF</mod-label><alt-label>#FF808080</alt-label>"
			+ "<shadow>#FF000000</shadow><shadow-radius>3</shadow-radius></colors>"
			+ "<symbols><shift>shift.png</shift><shift-locked>lock.png</shift-locked><delete>shift.png</delete>"
			+ "<return>shift.png</return><search>search.png</search><space>shift.png</space></symbols></skin>";

	/**
	 * Parsed, this becomes an InsetDrawable around a GradientDrawable; the six-digit gradient
	 * colours gain full alpha, and the corner radius is 4.
	 */
	private static final String SHAPE = "<layer-list xmlns:android=\"http://schemas.android.com/apk/res/android\">"
			+ "<item android:left=\"2\" android:top=\"3\"><shape android:shape=\"rectangle\">"
			+ "<gradient android:startColor=\"#FF0000\" android:endColor=\"#0000FF\" android:angle=\"90\"/>"
			+ "<corners android:radius=\"4\"/><stroke android:width=\"1\" android:color=\"#000\"/>"
			+ "<padding android:left=\"5\"/></shape></item></layer-list>";

	@After
	public void tearDown() {
		ImeHost.destroyAll();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A 12x12 9-patch: stretch 3..7 both ways, content 1..9 across and 2..8 down. */
	private static byte[] ninePatch() {
		Bitmap b = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.TRANSPARENT);
		// The inner 10x10 pixels are opaque blue; the outer one-pixel border stays transparent
		// except for the black markers.
		for (int i = 1; i < 11; i++)
			for (int j = 1; j < 11; j++)
				b.setPixel(i, j, Color.BLUE);
		for (int i = 4; i < 8; i++) {
			b.setPixel(i, 0, Color.BLACK);
			b.setPixel(0, i, Color.BLACK);
		}
		// Bottom markers at 2..9 and right markers at 3..8 set the content area. Within the
		// 10-pixel body, that leaves padding of 1 left and right and 2 top and bottom, the Rect(1,
		// 2, 1, 2) that zipSkinThemesTheKeyboard expects.
		for (int i = 2; i < 10; i++)
			b.setPixel(i, 11, Color.BLACK);
		for (int i = 3; i < 9; i++)
			b.setPixel(11, i, Color.BLACK);
		return png(b);
	}

	/** An icon told apart from the others by its width. */
	private static byte[] icon(int width) {
		Bitmap icon = Bitmap.createBitmap(width, 5, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.YELLOW);
		return png(icon);
	}

	/**
	 * Entry names under drawable/ match the file names SKIN refers to; parent folders are created
	 * because the target folder may not exist yet.
	 */
	private static File skinZip(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			String[] names = {"skin.xml", "drawable/key.9.png", "drawable/key_pressed.xml", "drawable/shift.png",
					"drawable/lock.png", "drawable/search.png"};
			// Icon widths are 7 for shift.png, 11 for lock.png and 9 for search.png.
			byte[][] data = {SKIN.getBytes("UTF-8"), ninePatch(), SHAPE.getBytes("UTF-8"), icon(7), icon(11), icon(9)};
			for (int i = 0; i < names.length; i++) {
				zip.putNextEntry(new ZipEntry(names[i]));
				zip.write(data[i]);
				zip.closeEntry();
			}
		}
		return file;
	}

	/**
	 * Reads ThemeExtractor's private static PATH by reflection, so test zips go where discovery
	 * looks for them.
	 */
	private static String skinsFolder() throws Exception {
		Field path = ThemeExtractor.class.getDeclaredField("PATH");
		path.setAccessible(true);
		return (String) path.get(null);
	}

	@Test
	public void themesAreFoundInPackagesAndTheSkinsFolder() throws Exception {
		// There is one theme from each source: an activity answering the theme intent action, an
		// installed package under that name, and a zip in the skins folder. They must come back in
		// that order, with the types shown and the zip's absolute path as its package name.
		ComponentName q2 = new ComponentName("com.example.q2theme", "com.example.q2theme.Theme");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(q2);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(q2, new IntentFilter("com.zallalin.OpQ2keyboard.Theme"));
		PackageInfo go = new PackageInfo();
		go.packageName = "com.jb.gokeyboard.theme.blue";
		go.applicationInfo = new ApplicationInfo();
		go.applicationInfo.packageName = go.packageName;
		shadowOf(app().getPackageManager()).installPackage(go);
		File zip = skinZip(new File(skinsFolder(), "blue.zip"));

		List<Theme> themes = ThemeExtractor.getKeyboardTheme(app());
		StringBuilder found = new StringBuilder();
		for (Theme theme : themes)
			found.append(theme.getType()).append(':').append(theme.getPkgName()).append(' ');
		assertEquals("OpQ2Keyboard:com.example.q2theme GoKeyboard:com.jb.gokeyboard.theme.blue SmartKeyboard:"
				+ zip.getAbsolutePath(), found.toString().trim());
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/**
	 * Returns the first key with this primary code, or null, which the callers dereference without
	 * a check.
	 */
	private static KeyboardBase.Key key(KeyboardView view, int code) {
		for (Object key : view.getKeyboard().getKeys())
			if (((KeyboardBase.Key) key).getPrimaryCode() == code)
				return (KeyboardBase.Key) key;
		return null;
	}

	/** Themes the keyboard with a zip skin and starts it on a field with these options. */
	private static ImeHost themedHost(int imeOptions) throws Exception {
		// The zip goes in the files folder, not the skins folder, and is chosen by writing its
		// type and absolute path straight into the preferences.
		File zip = skinZip(new File(app().getFilesDir(), "skin.zip"));
		prefs().edit().putString("selected_languages_portrait", "en").putBoolean("pref_use_custom_theme", true)
				.putString("pref_selected_custom_theme_type", "SmartKeyboard")
				.putString("pref_selected_custom_theme_pkg", zip.getAbsolutePath()).commit();
		return new ImeHost(imeOptions);
	}

	@Test
	public void aThemeChosenOnTheThemeScreenDrawsTheNextInputView() throws Exception {
		File zip = skinZip(new File(skinsFolder(), "green.zip"));
		prefs().edit().putString("selected_languages_portrait", "en").putBoolean("pref_use_custom_theme", true).commit();
		ImeHost h = new ImeHost(0);
		// Custom theming is on but no theme is chosen yet, so the first input view is not themed.
		assertFalse(h.ime.getInputView().mThemed);

		PrefScreen_Theme screen = Robolectric.setupActivity(PrefScreen_Theme.class);
		PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
		ListPreference chooser = (ListPreference) fragment.findPreference("pref_selected_custom_theme_pkg");
		ListView list = fragment.getView().findViewById(android.R.id.list);
		// Position 1 in the list opens the chooser dialog; picking the zip's value stores its file
		// name, path and type together.
		list.performItemClick(null, 1, 0);
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView()
				.performItemClick(null, chooser.findIndexOfValue(zip.getAbsolutePath()), 0);
		ShadowLooper.idleMainLooper();
		assertEquals("green.zip", prefs().getString("pref_selected_custom_theme", null));
		assertEquals(zip.getAbsolutePath(), prefs().getString("pref_selected_custom_theme_pkg", null));
		assertEquals("SmartKeyboard", prefs().getString("pref_selected_custom_theme_type", null));

		// The running keyboard picks up the theme only on the next startInput, which then draws
		// labels in the skin's label colour.
		h.startInput();
		assertEquals(0xFF00FF00, h.ime.getInputView().mKeyTextColor);
	}

	@Test
	public void enterIconFollowsTheFieldAndShiftIconFollowsShift() throws Exception {
		ImeHost h = themedHost(EditorInfo.IME_ACTION_SEARCH);
		KeyboardView view = h.ime.getInputView();
		// On a search field the return key shows search.png, 9 wide; with the action changed to
		// DONE and input restarted, it shows shift.png, 7 wide. The same view object can still be
		// read because unchanged settings keep it.
		assertEquals(9, key(view, '\n').icon.getIntrinsicWidth());
		h.editor.setImeOptions(EditorInfo.IME_ACTION_DONE);
		h.startInput();
		assertEquals(7, key(view, '\n').icon.getIntrinsicWidth());

		// One shift press shows lock.png, 11 wide, and typing a letter brings back the 7-wide
		// icon.
		h.type(android.inputmethodservice.Keyboard.KEYCODE_SHIFT);
		assertEquals(11, key(view, android.inputmethodservice.Keyboard.KEYCODE_SHIFT).icon.getIntrinsicWidth());
		h.type("a");
		assertEquals(7, key(view, android.inputmethodservice.Keyboard.KEYCODE_SHIFT).icon.getIntrinsicWidth());
	}

	@Test
	public void zipSkinThemesTheKeyboard() throws Exception {
		KeyboardView view = themedHost(0).ime.getInputView();

		// The top and bottom background colours become a gradient, and the label colour, modifier
		// label colour and shadow radius come from SKIN.
		assertArrayEquals(new int[] {0xFF102030, 0xFF405060}, ((GradientDrawable) view.getBackground()).getColors());
		assertEquals(0xFF00FF00, view.mKeyTextColor);
		assertEquals(0xFFFF00FF, view.mModKeyTextColor);
		assertEquals(3, view.mShadowRadius);

		// The key background is a state list: the normal state gives the 9-patch, whose body is 10
		// pixels wide, and the pressed state gives SHAPE.
		StateListDrawable keys = (StateListDrawable) view.mKeyBackground;
		keys.setState(com.zallalin.OpQ2keyboard.Keyboard.KEY_STATE_NORMAL);
		NinePatchDrawable normal = (NinePatchDrawable) keys.getCurrent();
		Rect padding = new Rect();
		normal.getPadding(padding);
		assertEquals(new Rect(1, 2, 1, 2), padding);
		assertEquals(10, normal.getIntrinsicWidth());

		keys.setState(com.zallalin.OpQ2keyboard.Keyboard.KEY_STATE_PRESSED);
		InsetDrawable pressed = (InsetDrawable) keys.getCurrent();
		GradientDrawable shape = (GradientDrawable) pressed.getDrawable();
		assertArrayEquals(new int[] {0xFFFF0000, 0xFF0000FF}, shape.getColors());
		assertEquals(4f, shape.getCornerRadius(), 0f);

		KeyboardBase.Key shift = key(view, android.inputmethodservice.Keyboard.KEYCODE_SHIFT);
		assertEquals(7, shift.icon.getIntrinsicWidth());
		assertArrayEquals(com.zallalin.OpQ2keyboard.Keyboard.KEY_STATE_NORMAL_OFF, shift.getCurrentDrawableState());
	}

	@Test
	public void themesFallBackWhenAbsent() throws Exception {
		Drawable own = new ColorDrawable(Color.RED);
		// For a package that is not installed, or a zip path that does not exist, each getter
		// returns the default passed in, the very same object for drawables.
		ThemeExtractor absent = ThemeExtractor.getThemeExtractor(app(), 1, "com.example.absent");
		assertSame(own, absent.getBackground(own));
		assertEquals(123, absent.getNormalKeyTextColor(123));
		ThemeExtractor missingZip = ThemeExtractor.getThemeExtractor(app(), 5, "/no/such/skin.zip");
		assertSame(own, missingZip.getNormalKeyBackground(own));

		// a skin without colours keeps the theme's shadow radius
		File bare = new File(app().getFilesDir(), "bare.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bare))) {
			zip.putNextEntry(new ZipEntry("skin.xml"));
			zip.write("<skin/>".getBytes("UTF-8"));
		}
		assertEquals(4, ThemeExtractor.getThemeExtractor(app(), 5, bare.getPath()).getShadowRadius(4));

		// a theme package whose key background is a plain drawable, not a state list
		PackageInfo shop = new PackageInfo();
		shop.packageName = "com.example.shop";
		shop.applicationInfo = new ApplicationInfo();
		shop.applicationInfo.packageName = shop.packageName;
		shadowOf(app().getPackageManager()).installPackage(shop);
		Resources res = app().getResources();
		// ShadowPackageManager.resources supplies these Resources for the package. Only
		// "key_background" resolves, to id 1, and any drawable requested is a plain blue
		// ColorDrawable, which the extractor must not accept as the key background.
		ShadowPackageManager.resources.put(shop.packageName, new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String pkg) {
				return name.equals("key_background") ? 1 : 0;
			}

			@Override
			public Drawable getDrawable(int id) {
				return new ColorDrawable(Color.BLUE);
			}
		});
		assertSame(own, ThemeExtractor.getThemeExtractor(app(), 4, shop.packageName).getNormalKeyBackground(own));
	}

	@Test
	public void colourForms() {
		// The two short forms repeat each digit, F to FF and 8 to 88, and forms without alpha get
		// FF.
		assertEquals(0xFFFF0000, DrawableTool.convertToColorInt("#F00"));
		assertEquals(0x88FF0000, DrawableTool.convertToColorInt("#8F00"));
		assertEquals(0xFF112233, DrawableTool.convertToColorInt("#112233"));
		assertEquals(0x80112233, DrawableTool.convertToColorInt("#80112233"));
	}

	@Test
	public void themeDownloadButtons() {
		// button1 opens a market search for the string resource and finishes; button5 shows a
		// toast, and button6 opens a market details page in a new task.
		ThemeDownloadDialog dialog = Robolectric.setupActivity(ThemeDownloadDialog.class);
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("market://search?q=" + dialog.getString(R.string.theme_download_dialog_uri),
				shadowOf(dialog).getNextStartedActivity().getDataString());
		assertTrue(dialog.isFinishing());

		dialog = Robolectric.setupActivity(ThemeDownloadDialog.class);
		dialog.findViewById(R.id.button5).performClick();
		assertEquals(dialog.getString(R.string.theme_download_dialog_toast_smartkeyboard), ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.button6).performClick();
		Intent market = shadowOf(dialog).getNextStartedActivity();
		assertEquals("market://details?id=com.smkplay.beautyplay", market.getDataString());
		assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
