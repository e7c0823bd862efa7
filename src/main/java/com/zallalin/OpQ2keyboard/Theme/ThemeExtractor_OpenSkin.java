/*
 * Supplies keyboard theme values from a skin zip archive. The extractor opens the zip at the given
 * path through OpenSkin, which parses the archive's skin.xml once and keeps the root element and
 * the open ZipFile for later image reads. Most getters ask OpenSkin for their value, print and
 * swallow any exception, and return the caller's theme value when the skin yields nothing (a null
 * drawable or a zero int). OpenSkin finds values by tag name in the parsed XML, loads named images
 * from the drawable or drawable-hdpi folders of the zip, and builds gradient or state-list
 * drawables from them.
 */
package com.zallalin.OpQ2keyboard.Theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import com.zallalin.OpQ2keyboard.DrawableTool;
import com.zallalin.OpQ2keyboard.LatinIME;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ThemeExtractor_OpenSkin extends ThemeExtractor{

	private static final String RES_NAME_MOD_KEY_BACKGROUND = "btn_keyboard_key_alt";
	private static final String RES_NAME_NORMAL_KEY_BACKGROUND = "btn_keyboard_key";
	private static final String RES_NAME_PREVIEW_BACKGROUND = "keyboard_key_feedback";
	private static final String RES_NAME_BACKGROUND = "background";
	
	private static final String RES_NAME_PREVIEW_TEXT_COLOR = "key_preview_text_color";
	private static final String RES_NAME_MOD_KEY_TEXT_COLOR = "keyTextColor_Modifier";
	private static final String RES_NAME_NORMAL_KEY_TEXT_COLOR = "keyTextColor";
	private static final String RES_NAME_HINT_TEXT_COLOR = "keyHintColor";
	private static final String RES_NAME_SHADOW_TEXT_COLOR = "shadow_color";
	private static final String RES_NAME_SHADOW_RADIUS = "shadow_radius";
	private static final String RES_NAME_RECOLOR_SYMBOLS = "recolorSymbols";
	
	/**
	 * Stays null when the path does not exist or OpenSkin fails to open or parse the skin; the
	 * getters that consult it then fall back to the theme value they were given.
	 */
	private OpenSkin mOpenSkin;
	

	/**
	 * The package name argument is treated as a file system path to the skin zip. Failures inside
	 * OpenSkin, such as an unreadable zip or invalid skin.xml, are printed and leave mOpenSkin
	 * null instead of failing construction.
	 */
	public ThemeExtractor_OpenSkin(Context context,
			String selectedCustomThemePackageName) {
		try{
			File file = new File(selectedCustomThemePackageName);
			if(file.exists()){
				mOpenSkin = new OpenSkin(context, selectedCustomThemePackageName);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public Drawable getBackground(Drawable themeBackground) {
		Drawable skinBG = null;
		// A malformed background section, for example one with color-top but no color-bottom,
		// throws inside OpenSkin and is swallowed here, so the theme background is used.
		try {
			if (null != mOpenSkin) {
				skinBG = mOpenSkin.getBackground();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != skinBG) {
			return skinBG;
		}
		return themeBackground;
	}

	@Override
	public Drawable getNormalKeyBackground(Drawable themeNormalKeyBackground) {
		Drawable skinDrawable = null;
		try {
			// OpenSkin returns a state list built from both the key-background and
			// mod-key-background sections, not only the normal key images.
			if (null != mOpenSkin) {
				skinDrawable = mOpenSkin.getKeyBackground();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != skinDrawable) {
			return skinDrawable;
		}
		return themeNormalKeyBackground;
	}

	@Override
	public Drawable getModKeyBackground(Drawable themeModKeyBackground) {
		Drawable skinDrawable = null;
		try {
			if (null != mOpenSkin) {
				skinDrawable = mOpenSkin.getModKeyBackground();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != skinDrawable) {
			return skinDrawable;
		}
		return themeModKeyBackground;
	}

	@Override
	public int getNormalKeyTextColor(int themeNormalKeyTextColor) {
		int skinInt = 0;
		try {
			if (null != mOpenSkin) {
				skinInt = mOpenSkin.getKeyLabelTextColor();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Zero doubles as "no value": a skin color of #00000000 parses to 0, so a fully
		// transparent label color is ignored and the theme color is returned.
		if (0 != skinInt) {
			return skinInt;
		}
		return themeNormalKeyTextColor;
	}

	@Override
	public int getModKeyTextColor(int themeModKeyTextColor) {
		int skinInt = 0;
		try {
			if (null != mOpenSkin) {
				skinInt = mOpenSkin.getModKeyLabelTextColor();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (0 != skinInt) {
			return skinInt;
		}
		return themeModKeyTextColor;
	}

	@Override
	public int getHintTextColor(int themeHintTextColor) {
		int skinInt = 0;
		try {
			if (null != mOpenSkin) {
				skinInt = mOpenSkin.getHintLabelTextColor();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (0 != skinInt) {
			return skinInt;
		}
		return themeHintTextColor;
	}

	@Override
	public int getShadowTextColor(int themeShadowTextColor) {
		int skinInt = 0;
		try {
			if (null != mOpenSkin) {
				skinInt = mOpenSkin.getShadowColor();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (0 != skinInt) {
			return skinInt;
		}
		return themeShadowTextColor;
	}

	@Override
	public Drawable getPreviewBackground(Drawable themePreviewBackground) {
		Drawable skinDrawable = null;

		if (null != skinDrawable) {
			return skinDrawable;
		}
		return themePreviewBackground;
	}

	@Override
	public int getPreviewTextColor(int themePreviewTextColor) {
		return themePreviewTextColor;
	}

	@Override
	public boolean getRecolorSymbols(boolean themeRecolorSymbolFlag) {
		return false;
	}

	@Override
	public int getShadowRadius(int themeShadowRadius) {
		int skinInt = 0;
		try {
			if (null != mOpenSkin) {
				skinInt = mOpenSkin.getShadowRadius();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A skin shadow-radius of 0, or no shadow-radius element at all, both give 0 here, so the
		// theme radius is kept.
		if (0 != skinInt) {
			return skinInt;
		}
		return themeShadowRadius;
	}
	
	
	@SuppressWarnings("unused")
	@Override
	public Drawable getDeleteIcon(Drawable themeDeleteIcon) {
		Drawable skinDrawable = null;
		try {
			if (null != mOpenSkin) {
				// Needs a symbols section containing a delete element; if either is absent,
				// getItem yields null, the resulting NullPointerException is caught below, and the
				// theme icon is returned.
				skinDrawable = mOpenSkin.getDeleteIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != skinDrawable) {
			return skinDrawable;
		}
		return themeDeleteIcon;
	}

	@SuppressWarnings("unused")
	@Override
	public Drawable getShiftIcon(Drawable themeShiftIcon) {
		Drawable skinDrawable = null;
		try {
			if (null != mOpenSkin) {
				skinDrawable = mOpenSkin.getShiftIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != skinDrawable) {
			return skinDrawable;
		}
		return themeShiftIcon;
	}

	@SuppressWarnings("unused")
	@Override
	public Drawable getShiftLockIcon(Drawable themeShiftLockIcon) {
		Drawable skinDrawable = null;
		try {
			if (null != mOpenSkin) {
				skinDrawable = mOpenSkin.getShiftLockIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != skinDrawable) {
			return skinDrawable;
		}
		return themeShiftLockIcon;
	}

	@SuppressWarnings("unused")
	@Override
	public Drawable getSpaceIcon(Drawable themeSpaceIcon) {
		Drawable skinDrawable = null;
		try {
			if (null != mOpenSkin) {
				skinDrawable = mOpenSkin.getSpaceIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != skinDrawable) {
			return skinDrawable;
		}
		return themeSpaceIcon;
	}

	@SuppressWarnings("unused")
	@Override
	public Drawable getMicIcon(Drawable themeMicIcon) {
		Drawable skinDrawable = null;
		try {
			if (null != mOpenSkin) {
				skinDrawable = mOpenSkin.getMicIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != skinDrawable) {
			return skinDrawable;
		}
		return themeMicIcon;
	}

	@SuppressWarnings("unused")
	@Override
	public Drawable getReturnIcon(Drawable themeReturnIcon) {
		Drawable skinDrawable = null;
		try {
			if (null != mOpenSkin) {
				skinDrawable = mOpenSkin.getReturnIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != skinDrawable) {
			return skinDrawable;
		}
		return themeReturnIcon;
	}

	@SuppressWarnings("unused")
	@Override
	public Drawable getSearchIcon(Drawable themeSearchIcon) {
		Drawable skinDrawable = null;
		try {
			if (null != mOpenSkin) {
				skinDrawable = mOpenSkin.getSearchIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != skinDrawable) {
			return skinDrawable;
		}
		return themeSearchIcon;
	}
	
	
	
	/**
	 * Keeps the skin zip open together with the parsed skin.xml root; every image getter reads
	 * entries back out of mZipFile, so the zip must stay open for the lifetime of the object.
	 */
	public static class OpenSkin {

		/**
		 * Devices below this density (240 dpi) read images only from drawable/; at or above it,
		 * drawable-hdpi/ is tried first.
		 */
		private static int DENSITY_CRITERIA = DisplayMetrics.DENSITY_HIGH;

		/**
		 * State sets for the key background StateListDrawable. A set matches a key whose current
		 * states include all of the listed attributes, and the first added entry that matches
		 * wins.
		 */
		private static final int[] KEY_STATE_NORMAL_OFF = { android.R.attr.state_enabled,
				android.R.attr.state_checkable };

		private static final int[] KEY_STATE_NORMAL_ON = { android.R.attr.state_enabled,
				android.R.attr.state_checkable, android.R.attr.state_checked };

		private static final int[] KEY_STATE_PRESSED_OFF = { android.R.attr.state_enabled,
				android.R.attr.state_checkable, android.R.attr.state_pressed };

		private static final int[] KEY_STATE_PRESSED_ON = { android.R.attr.state_enabled,
				android.R.attr.state_checkable, android.R.attr.state_checked, android.R.attr.state_pressed };

		private static final int[] KEY_STATE_FUNC_NORMAL = { android.R.attr.state_single } ;

		private static final int[] KEY_STATE_FUNC_PRESSED = { android.R.attr.state_single,
				android.R.attr.state_pressed };

		private static final int[] KEY_STATE_NORMAL = { android.R.attr.state_enabled } ;

		private static final int[] KEY_STATE_PRESSED = { android.R.attr.state_enabled,
				android.R.attr.state_pressed };

		/**
		 * Application context, whose Resources are used to decode plain images when icon size
		 * adjustment is on.
		 */
		private Context mContext;

		private Element mElement;

		private File mFile;

		private InputStream mInputStream;

		private ZipEntry mZipEntry;

		private ZipFile mZipFile;

		/**
		 * Screen density in dpi, read once at construction and compared with DENSITY_CRITERIA on
		 * each image lookup.
		 */
		private int mDensityDpi;

		/**
		 * Throws if the zip cannot be opened or skin.xml cannot be read or parsed. The entry
		 * stream is closed after parsing, but the ZipFile is kept for later image reads.
		 */
		public OpenSkin(Context context, String path) throws Exception {
			mDensityDpi = -1;
			mZipFile = null;
			
			mContext = context.getApplicationContext();
			
			Resources res = context.getResources();
			DisplayMetrics metrics = res.getDisplayMetrics();
			
			mDensityDpi = metrics.densityDpi;
			
			mFile = new File(path);
			mZipFile = new ZipFile(mFile);
			// skin.xml is looked up by this exact name, so it must sit at the root of the archive.
			mZipEntry = mZipFile.getEntry("skin.xml");
			mInputStream = mZipFile.getInputStream(mZipEntry);
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// skin files come from third parties: do not resolve external entities
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The whole document is parsed before the stream is closed; only its root element is
			// kept for later lookups.
			Document doc = db.parse(mInputStream);
			mInputStream.close();
			mElement = doc.getDocumentElement();
			
		}

		/**
		 * Uses the first background element found anywhere in skin.xml.
		 */
		public Drawable getBackground() throws Exception {
			return getBackground(mElement, "background");
		}

		/**
		 * An image child takes priority over colors. The text of the first image element names a
		 * file in the zip, and a failure loading it is printed and yields null. Otherwise
		 * color-top and color-bottom become a top-to-bottom gradient; for example, #FF000000 and
		 * #FF333333 fade from black to dark grey. If either color element is missing, the
		 * exception reaches the caller. Returns null when there is no element named name.
		 */
		private Drawable getBackground(Element style, String name) throws Exception {

			style = getItem(style, name);
			Drawable background = null;

			if (style != null) {
				NodeList imageList = style.getElementsByTagName("image");
				if (imageList.getLength() > 0) {
					// Use image
					try {
						String fileName = imageList.item(0).getFirstChild().getNodeValue();
						background = getDrawable(fileName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Use color
					int[] colorArray = new int[2];

					colorArray[0] = Color
							.parseColor(getItem(style, "color-top").getFirstChild().getNodeValue());
					colorArray[1] = Color.parseColor(
							getItem(style, "color-bottom").getFirstChild().getNodeValue());
					background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorArray);
				}
			}

			return background;
		}

		/**
		 * Returns 0 when the element is absent. Color.parseColor accepts #RRGGBB or #AARRGGBB
		 * text, so #FF0000 gives 0xFFFF0000, and it throws IllegalArgumentException on text it
		 * cannot parse.
		 */
		private int getColor(Element style, String name) {

			style = getItem(style, name);
			int color = 0;

			if (style != null) {

				color = Color.parseColor(style.getFirstChild().getNodeValue());

			}

			return color;
		}

		public Drawable getDeleteIcon() throws Exception {
			// Each icon element inside the first symbols element holds, as text, the file name of
			// an image in the zip's drawable folders.
			Element symbolsElem = getItem(mElement, "symbols");

			return getDrawable(symbolsElem, "delete");
		}

		/**
		 * Throws NullPointerException when style is null or has no element named name; the
		 * extractor's catch turns this into the theme fallback.
		 */
		private Drawable getDrawable(Element style, String name) throws Exception {

			String fileName = getItem(style, name).getFirstChild().getNodeValue();

			return getDrawable(fileName);
		}

		/**
		 * Chooses the zip folder by density, then the decoder by file suffix: .xml goes to
		 * DrawableTool.decodeDrawableFromXml, .9.png to DrawableTool.decodeDrawableFromStream, and
		 * anything else to getDrawableFromInputStream. Example: at 320 dpi, with only
		 * drawable/key.png present, the hdpi lookup returns null and drawable/key.png is decoded
		 * as a plain image.
		 */
		private Drawable getDrawable(String fileName) throws Exception {

			Drawable drawable;
			ZipEntry bufferEntry = null;
			ZipFile bufferzipFile = null;

			InputStream is = null;
			// For example, 160 dpi takes this branch, while 240 or 320 dpi take the hdpi branch
			// below.
			if (mDensityDpi < DENSITY_CRITERIA) {
				// below hdpi: use the default drawable folder
				bufferzipFile = mZipFile;
				bufferEntry = bufferzipFile.getEntry("drawable/" + fileName);

				is = bufferzipFile.getInputStream(bufferEntry);
				if (fileName.endsWith(".xml")) {
					drawable = DrawableTool.decodeDrawableFromXml(is);
				} else if(fileName.endsWith(".9.png")){
					drawable = DrawableTool.decodeDrawableFromStream(is);
				}else{
					drawable = getDrawableFromInputStream(is, DisplayMetrics.DENSITY_HIGH);
				}
			} else {
				// to use hdpi image if exist
				bufferzipFile = mZipFile;
				bufferEntry = bufferzipFile.getEntry("drawable-hdpi/" + fileName);
				// No hdpi copy exists, so the default folder is read instead.
				if (bufferEntry == null) {
					bufferzipFile = mZipFile;
					bufferEntry = bufferzipFile.getEntry("drawable/" + fileName);

					is = bufferzipFile.getInputStream(bufferEntry);
					if (fileName.endsWith(".xml")) {
						drawable = DrawableTool.decodeDrawableFromXml(is);
					} else if(fileName.endsWith(".9.png")){
						drawable = DrawableTool.decodeDrawableFromStream(is);
					}else{
						drawable = getDrawableFromInputStream(is, DisplayMetrics.DENSITY_HIGH);
					}
				} else {
					is = bufferzipFile.getInputStream(bufferEntry);
					if (fileName.endsWith(".xml")) {
						drawable = DrawableTool.decodeDrawableFromXml(is);
					} else if(fileName.endsWith(".9.png")){
						drawable = DrawableTool.decodeDrawableFromStream(is);
					}else{
						drawable = getDrawableFromInputStream(is, DisplayMetrics.DENSITY_HIGH);
					}
				}
			}
			// Closes only the entry stream; mZipFile stays open for further lookups.
			is.close();

			return drawable;

		}

		/**
		 * With adjustIconSize set, the image is decoded against the app's Resources through
		 * createFromResourceStream; otherwise createFromStream decodes it without any Resources.
		 */
		private Drawable getDrawableFromInputStream(InputStream is, int density) {
			Drawable drawable;
			
			if (LatinIME.sKeyboardSettings.adjustIconSize) {
				drawable = Drawable.createFromResourceStream(mContext.getResources(), null, is, null);
			} else {
				drawable = Drawable.createFromStream(is, null);
			}
			
			return drawable;
		}

		/**
		 * Reads the alt-label color from the first colors element, or 0 if it is absent.
		 */
		public int getHintLabelTextColor() throws SAXException, IOException, ParserConfigurationException {
			Element colorsElem = getItem(mElement, "colors");
			return getColor(colorsElem, "alt-label");
		}

		/**
		 * Parses the element text as a decimal integer, or 0 if the element is absent; non-numeric
		 * text throws NumberFormatException.
		 */
		private int getInt(Element style, String name) {

			style = getItem(style, name);
			int integer = 0;

			if (style != null) {

				integer = Integer.valueOf(style.getFirstChild().getNodeValue());

			}

			return integer;
		}

		/**
		 * getElementsByTagName searches all descendants in document order, so this returns the
		 * first element with that tag anywhere below style, even one nested inside another
		 * section. Returns null when there is none, and a null style throws NullPointerException.
		 */
		private Element getItem(Element style, String name) {
			return (Element) style.getElementsByTagName(name).item(0);
		}

		public Drawable getKeyBackground() throws Exception {
			return getKeyBackgroundDrawable(mElement, "key-background");

		}

		/**
		 * Merges the mod-key-background and key-background sections into one StateListDrawable.
		 * The list picks the first added entry whose set the key's states contain. The mod entries
		 * are added first, so where both sections define the same -on or -off state, the mod image
		 * shadows the key-background one. KEY_STATE_NORMAL, which any enabled key matches, comes
		 * last: a key with states enabled plus pressed skips the sets needing single or checkable
		 * and gets pressed. Both sections must exist, or a NullPointerException reaches the
		 * caller.
		 */
		private Drawable getKeyBackgroundDrawable(Element style, String name)
				throws Exception {
			Element mergedStyle = getItem(style, "mod-key-background");
			StateListDrawable listDrawable = new StateListDrawable();

			setStateListDrawable(listDrawable, mergedStyle,
					"pressed", KEY_STATE_FUNC_PRESSED);
			setStateListDrawable(listDrawable, mergedStyle,
					"normal", KEY_STATE_FUNC_NORMAL);

			setStateListDrawable(listDrawable, mergedStyle,
					"pressed-on", KEY_STATE_PRESSED_ON);
			setStateListDrawable(listDrawable, mergedStyle,
					"normal-on", KEY_STATE_NORMAL_ON);
			setStateListDrawable(listDrawable, mergedStyle,
					"pressed-off", KEY_STATE_PRESSED_OFF);
			setStateListDrawable(listDrawable, mergedStyle,
					"normal-off", KEY_STATE_NORMAL_OFF);
			
			mergedStyle = getItem(style, "key-background");
			setStateListDrawable(listDrawable, mergedStyle,
					"pressed-on", KEY_STATE_PRESSED_ON);
			setStateListDrawable(listDrawable, mergedStyle,
					"normal-on", KEY_STATE_NORMAL_ON);
			setStateListDrawable(listDrawable, mergedStyle,
					"pressed-off", KEY_STATE_PRESSED_OFF);
			setStateListDrawable(listDrawable, mergedStyle,
					"normal-off", KEY_STATE_NORMAL_OFF);
			
			setStateListDrawable(listDrawable, mergedStyle,
					"pressed", KEY_STATE_PRESSED);
			setStateListDrawable(listDrawable, mergedStyle,
					"normal", KEY_STATE_NORMAL);
			
			return listDrawable;
		}

		public int getKeyLabelTextColor() throws ZipException, IOException, SAXException, ParserConfigurationException {

			Element colorsElem = getItem(mElement, "colors");
			return getColor(colorsElem, "label");
		}

		public Drawable getMicIcon() throws Exception {
			Element symbolsElem = getItem(mElement, "symbols");
			return getDrawable(symbolsElem, "mic");
		}

		public Drawable getModKeyBackground() throws Exception {
			return null;
		}

		public int getModKeyLabelTextColor() throws ZipException, IOException, SAXException, ParserConfigurationException {
			Element colorsElem = getItem(mElement, "colors");
			return getColor(colorsElem, "mod-label");
		}

		public Drawable getReturnIcon() throws Exception {
			Element symbolsElem = getItem(mElement, "symbols");
			return getDrawable(symbolsElem, "return");
		}

		public Drawable getSearchIcon() throws Exception {
			Element symbolsElem = getItem(mElement, "symbols");
			return getDrawable(symbolsElem, "search");
		}

		public int getShadowColor() throws SAXException, IOException, ParserConfigurationException {
			Element colorsElem = getItem(mElement, "colors");
			return getColor(colorsElem, "shadow");
		}

		public int getShadowRadius() throws SAXException, IOException, ParserConfigurationException {
			// shadow-radius sits in the colors section but is parsed as a plain integer rather
			// than a color.
			Element colorsElem = getItem(mElement, "colors");
			return getInt(colorsElem, "shadow-radius");
		}

		public Drawable getShiftIcon() throws Exception {
			Element symbolsElem = getItem(mElement, "symbols");
			return getDrawable(symbolsElem, "shift");
		}

		public Drawable getShiftLockIcon() throws Exception {
			Element symbolsElem = getItem(mElement, "symbols");
			return getDrawable(symbolsElem, "shift-locked");
		}

		public Drawable getSpaceIcon() throws Exception {
			Element symbolsElem = getItem(mElement, "symbols");
			return getDrawable(symbolsElem, "space");
		}

		/**
		 * Adds an entry only when a stateName element exists; otherwise the state is left out and
		 * matching falls through to later entries. Only the first such element is used, and errors
		 * while loading its image propagate.
		 */
		private void setStateListDrawable(StateListDrawable listDrawable,
				Element mergedStyle, String stateName, int[] stateSet)
				throws Exception {
			NodeList list = mergedStyle.getElementsByTagName(stateName);
			if (list.getLength() > 0) {
				String fileName = list.item(0).getFirstChild().getNodeValue();
				Drawable imageDrawable = getDrawable(fileName);
				listDrawable.addState(stateSet, imageDrawable);
			}
		}
	}
}
