/*
 * A settings entry that edits a text value and shows it in a custom row with an optional icon,
 * title, summary and a help button. The two attribute-taking constructors read the icon, help
 * message and help image from styled attributes. onBindView fills the row from those values and
 * from the title and summary, and onClick builds the help dialog when the help button is tapped.
 * An empty entry is refused with a toast; any other entry is stored and copied into the summary. A
 * positive dialog close sets the shared isKeyboardUpdate flag and hides the soft keyboard through
 * the row saved at bind time.
 */
package com.zallalin.OpQ2keyboard.CustomPreference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.Utils.LogUtil;

public class EditTextPreferenceWithHelpDialog extends EditTextPreference implements View.OnClickListener {

	/**
	 * Fields
	 */

	// Parameters
	private int mHelpDialogImageRes;
	/**
	 * Text of the help dialog; when null or empty, onBindView hides the help button instead of
	 * wiring it.
	 */
	private CharSequence mHelpDialogMessage;
	/**
	 * A value of 0 means no icon resource was given.
	 */
	private int mIconResId;
	/**
	 * Caches the icon drawable loaded on the first bind, so later binds reuse it instead of
	 * loading it again.
	 */
	private Drawable mIcon;

	/**
	 * The row view from the latest bind; onDialogClosed uses its window token to hide the
	 * keyboard.
	 */
	private View mView;

	/**
	 * Static, so it is shared by every instance; a positive dialog close sets it to true, and
	 * nothing in this class sets it back to false.
	 */
	public static boolean isKeyboardUpdate = false;

	/* Constructers */
	public EditTextPreferenceWithHelpDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Get Preference Type Array from layout
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceWithHelpDialog, 0, 0);
		// getResourceId returns the default 0 when the attribute is absent, and later code reads 0
		// as "no icon".
		mIconResId = a.getResourceId(R.styleable.PreferenceWithHelpDialog_helpIcon, 0);
		// getText returns null when the attribute is absent, which hides the help button.
		mHelpDialogMessage = a.getText(R.styleable.PreferenceWithHelpDialog_helpMessage);
		mHelpDialogImageRes = a.getResourceId(R.styleable.PreferenceWithHelpDialog_helpImage, 0);
		// The values are read before recycle because the TypedArray must not be used after it is
		// recycled.
		a.recycle();

	}

	public EditTextPreferenceWithHelpDialog(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Get Preference Type Array from layout
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceWithHelpDialog, 0, 0);
		mIconResId = a.getResourceId(R.styleable.PreferenceWithHelpDialog_helpIcon, 0);
		mHelpDialogMessage = a.getText(R.styleable.PreferenceWithHelpDialog_helpMessage);
		mHelpDialogImageRes = a.getResourceId(R.styleable.PreferenceWithHelpDialog_helpImage, 0);
		a.recycle();

	}

	/**
	 * No attributes are read here, so the icon and image ids stay 0 and the help message stays
	 * null, which hides the help button.
	 */
	public EditTextPreferenceWithHelpDialog(Context context) {
		super(context);

	}

	@Override
	public void setText(String text) {
		// Null or empty input is not stored; the old value and summary stay. For example,
		// confirming "" shows the toast and leaves the previous text in place.
		if (TextUtils.isEmpty(text)) {
			String toastMessage = getContext().getString(R.string.auto_summary_edittext_preference_toast_message);
			Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
		} else {
			super.setText(text);
			// The summary mirrors the stored text, and onBindView then shows it under the title.
			this.setSummary(text);
		}
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// Uses the same row layout as PreferenceWithHelpDialog; the inflated row is not attached
		// to the parent.
		return View.inflate(getContext(), R.layout.preference_listpreference_with_help_dialog, null);
	}

	@Override
	protected void onBindView(View view) {

		mView = view;

		/* ImageView */
		ImageView imageView_Icon = (ImageView) view.findViewById(R.id.imageView_Icon);
		if (imageView_Icon != null) {
			// If there is no resource id and no cached drawable (for example mIconResId 0),
			// loading is skipped and the icon is hidden below.
			if (mIconResId != 0 || mIcon != null) {
				if (mIcon == null) {
					mIcon = getContext().getResources().getDrawable(mIconResId);
				}
				if (mIcon != null) {
					imageView_Icon.setImageDrawable(mIcon);
				}
			}

			imageView_Icon.setVisibility(mIcon != null ? View.VISIBLE : View.GONE);
		}

		/* TextView */
		TextView textView = (TextView) view.findViewById(R.id.textView_Title);
		if (textView != null) {
			textView.setText(getTitle());
		}

		TextView textsummaryView = (TextView) view.findViewById(R.id.textView_Summary);
		if (textsummaryView != null) {
			CharSequence summary = getSummary();
			// With an empty summary the summary line is set to GONE, so no blank line sits under
			// the title.
			if (!TextUtils.isEmpty(summary)) {
				if (textsummaryView.getVisibility() != View.VISIBLE) {
					textsummaryView.setVisibility(View.VISIBLE);
				}
				textsummaryView.setText(getSummary());
			} else {
				if (textsummaryView.getVisibility() != View.GONE) {
					textsummaryView.setVisibility(View.GONE);
				}
			}
		}
		LogUtil.LogD("TextView : " + textsummaryView.getText().toString());

		ImageView imageView_HelpButton = (ImageView) view.findViewById(R.id.imageView_HelpButton);

		if (TextUtils.isEmpty(mHelpDialogMessage)) {
			imageView_HelpButton.setVisibility(View.GONE);
		} else {
			imageView_HelpButton.setOnClickListener(this);
		}

		// The custom row does not grey itself out, so the enabled state is pushed to the row and
		// every child view.
		if (getShouldDisableView()) {
			setEnabledStateOnViews(view, isEnabled());
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// When positiveResult is true, the superclass stores the edited text through setText, so
		// the empty-text check above also applies to dialog input.
		super.onDialogClosed(positiveResult);

		LogUtil.LogD("onDialog Closed : " + positiveResult);

		if (positiveResult) {
			isKeyboardUpdate = true;

			InputMethodManager inputManager = (InputMethodManager)

			getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

			// HIDE_NOT_ALWAYS hides the keyboard unless it was opened with an explicit forced
			// request.
			inputManager.hideSoftInputFromWindow(mView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}

	/**
	 * Walks the view tree depth-first and gives each view the same enabled value, so the loop
	 * order has no effect.
	 */
	private void setEnabledStateOnViews(View v, boolean enabled) {

		// Set the enabled state of this view
		v.setEnabled(enabled);

		// If we have a view group, set all children to match the parent
		if (v instanceof ViewGroup) {

			ViewGroup vg = (ViewGroup) v;

			for (int i = vg.getChildCount() - 1; i >= 0; i--) {

				setEnabledStateOnViews(vg.getChildAt(i), enabled);

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the help button registers this listener, and only when a help message exists.
		switch (v.getId()) {
		case R.id.imageView_HelpButton:
			getHelpDialog().show();
			break;
		}
	}

	/**
	 * A new dialog is built on each tap, so it shows the current title.
	 */
	private Dialog getHelpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setTitle(getTitle());

		View view = View.inflate(getContext(), R.layout.preference_helpdialog_content, null);
		ImageView imageView_Image = (ImageView) view.findViewById(R.id.imageView_Image);
		TextView textView_Message = (TextView) view.findViewById(R.id.textView_Message);

		// An image id of 0 leaves the image view as the layout defines it.
		if (mHelpDialogImageRes != 0) {
			imageView_Image.setImageDrawable(getContext().getResources().getDrawable(mHelpDialogImageRes));
		}

		textView_Message.setText(mHelpDialogMessage);
		builder.setView(view);
		// The listener is null, so OK only dismisses the dialog.
		builder.setPositiveButton(getContext().getResources().getString(R.string.dialog_ok), null);

		return builder.create();
	}
}
