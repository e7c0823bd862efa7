package com.zallalin.OpQ2keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.zallalin.OpQ2keyboard.Theme.ThemeExtractor;

/**
 * The input view: the host's KeyboardView draws the keys, their previews and multi-tap. With a
 * theme, the view draws the keys itself, since the host keeps its key background and text colour
 * to itself.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

	/**
	 * Set by applyTheme; from then on onDraw draws every key itself.
	 */
	boolean mThemed;

	/** The theme applied, which gives the shift and Enter icons as shift and the field change. */
	private ThemeExtractor mTheme;

	Drawable mKeyBackground;

	Drawable mModKeyBackground;

	int mKeyTextColor;

	int mModKeyTextColor;

	int mHintTextColor;

	int mShadowColor;

	int mShadowRadius;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public KeyboardBase getKeyboard() {
		return (KeyboardBase) super.getKeyboard();
	}

	/**
	 * Takes the theme's look over the view's own: each value the theme lacks keeps the view's.
	 * The keyboard must be set first; icons go to its shift, delete, Enter and space keys.
	 */
	public void applyTheme(ThemeExtractor theme, int imeOptions) {
		mThemed = true;
		mTheme = theme;
		setBackground(theme.getBackground(getBackground()));
		// the host's own default key background, which the platform does not make public
		int hostKey = getResources().getIdentifier("btn_keyboard_key", "drawable", "android");
		mKeyBackground = theme.getNormalKeyBackground(getContext().getDrawable(hostKey));
		// The modifier background and text colour fall back on the normal ones, so those are set
		// first.
		mModKeyBackground = theme.getModKeyBackground(mKeyBackground);
		mKeyTextColor = theme.getNormalKeyTextColor(Color.WHITE);
		mModKeyTextColor = theme.getModKeyTextColor(mKeyTextColor);
		mHintTextColor = theme.getHintTextColor(Color.LTGRAY);
		mShadowColor = theme.getShadowTextColor(Color.BLACK);
		mShadowRadius = theme.getShadowRadius(0);
		for (Object k : getKeyboard().getKeys()) {
			KeyboardBase.Key key = (KeyboardBase.Key) k;
			switch (key.getPrimaryCode()) {
			case android.inputmethodservice.Keyboard.KEYCODE_DELETE:
				key.icon = theme.getDeleteIcon(key.icon);
				break;
			// ' ' is the space key's code, 32.
			case ' ':
				key.icon = theme.getSpaceIcon(key.icon);
				break;
			}
		}
		// the shift icon as shift stands, the Enter icon for the field
		setShifted(isShifted());
		setEnterIcon(imeOptions);
	}

	/**
	 * With a theme, Enter shows the theme's search icon in a search field and its return icon in
	 * others; where the theme has none, the key shows its label.
	 */
	public void setEnterIcon(int imeOptions) {
		if (mTheme == null)
			return;
		// The action bits alone, without the flags that share imeOptions.
		boolean search = (imeOptions & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH;
		for (Object k : getKeyboard().getKeys()) {
			KeyboardBase.Key key = (KeyboardBase.Key) k;
			if (key.getPrimaryCode() == '\n')
				key.icon = search ? mTheme.getSearchIcon(null) : mTheme.getReturnIcon(null);
		}
		invalidateAllKeys();
	}

	/**
	 * With a theme, the shift key shows the theme's shift-lock icon while shift is on and its
	 * shift icon while it is off.
	 */
	@Override
	public boolean setShifted(boolean shifted) {
		boolean changed = super.setShifted(shifted);
		if (mTheme != null)
			for (Object k : getKeyboard().getKeys()) {
				KeyboardBase.Key key = (KeyboardBase.Key) k;
				if (key.getPrimaryCode() == android.inputmethodservice.Keyboard.KEYCODE_SHIFT)
					key.icon = key.on ? mTheme.getShiftLockIcon(null) : mTheme.getShiftIcon(null);
			}
		return changed;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!mThemed) {
			super.onDraw(canvas);
			return;
		}
		for (Object k : getKeyboard().getKeys()) {
			KeyboardBase.Key key = (KeyboardBase.Key) k;
			int left = getPaddingLeft() + key.x, top = getPaddingTop() + key.y;
			Drawable background = key.modifier ? mModKeyBackground : mKeyBackground;
			// All keys share one background drawable, so its state and bounds are set anew before
			// each draw.
			background.setState(key.getCurrentDrawableState());
			background.setBounds(left, top, left + key.width, top + key.height);
			background.draw(canvas);
			if (key.icon != null) {
				// The icon is kept within the key and centred: a 48-pixel icon in a 40-pixel key
				// is drawn at 40.
				int w = Math.min(key.icon.getIntrinsicWidth(), key.width), h = Math.min(key.icon.getIntrinsicHeight(), key.height);
				int x = left + (key.width - w) / 2, y = top + (key.height - h) / 2;
				key.icon.setBounds(x, y, x + w, y + h);
				key.icon.draw(canvas);
			} else if (key.label != null) {
				mPaint.setColor(key.modifier ? mModKeyTextColor : mKeyTextColor);
				// Label text is 40% of the key's height, its baseline 65% down.
				mPaint.setTextSize(key.height * 0.4f);
				mPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
				canvas.drawText(key.label.toString(), left + key.width / 2f, top + key.height * 0.65f, mPaint);
			}
			if (key.popupCharacters != null && key.popupCharacters.length() > 0) {
				mPaint.setColor(mHintTextColor);
				mPaint.setTextSize(key.height * 0.2f);
				// The paint is shared with the labels, so their shadow is cleared for the hint.
				mPaint.setShadowLayer(0, 0, 0, 0);
				// Only the first popup character shows, small, at the key's top right.
				canvas.drawText(key.popupCharacters.subSequence(0, 1).toString(), left + key.width * 0.8f, top + key.height * 0.3f, mPaint);
			}
		}
	}
}
