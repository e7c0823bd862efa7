/*
 * A plain settings entry, holding no value of its own, that shows an optional icon, a title, a
 * summary and a help button in a custom row. Every constructor chains to the three-argument one,
 * which reads the icon, help message and help image from styled attributes. onBindView fills the
 * row from those values. When a help message exists, the help button is wired to onClick, which
 * builds and shows an alert dialog with the message and optional image.
 */
package com.zallalin.OpQ2keyboard.CustomPreference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalin.OpQ2keyboard.R;

public class PreferenceWithHelpDialog extends Preference implements View.OnClickListener {

	/**
	 * Fields
	 */

	// Parameters
	private int mHelpDialogImageRes;
	/**
	 * When null or empty, the help button is hidden at bind time.
	 */
	private CharSequence mHelpDialogMessage;
	private int mIconResId;
	/**
	 * Loaded once from mIconResId on the first bind, then reused.
	 */
	private Drawable mIcon;

	/* Constructers */
	public PreferenceWithHelpDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Get Preference Type Array from layout
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceWithHelpDialog, 0, 0);
		// An absent attribute gives 0, which later code reads as "no icon".
		mIconResId = a.getResourceId(R.styleable.PreferenceWithHelpDialog_helpIcon, 0);
		mHelpDialogMessage = a.getText(R.styleable.PreferenceWithHelpDialog_helpMessage);
		mHelpDialogImageRes = a.getResourceId(R.styleable.PreferenceWithHelpDialog_helpImage, 0);
		// Recycled only after all three reads, since the array must not be used after recycle.
		a.recycle();

	}

	public PreferenceWithHelpDialog(Context context, AttributeSet attrs) {
		// Chains to the three-argument constructor, so the attributes are read here too.
		this(context, attrs, 0);
	}

	public PreferenceWithHelpDialog(Context context) {
		// Passes null attributes, so the icon and image ids keep their default 0 and the message
		// stays null.
		this(context, null, 0);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// Inflates the same row layout as EditTextPreferenceWithHelpDialog, without attaching it
		// to the parent.
		return View.inflate(getContext(), R.layout.preference_listpreference_with_help_dialog, null);
	}

	@Override
	protected void onBindView(View view) {

		/* ImageView */
		ImageView imageView_Icon = (ImageView) view.findViewById(R.id.imageView_Icon);
		if (imageView_Icon != null) {
			// Tries a load only when an id exists or a drawable is already cached; otherwise the
			// icon ends up hidden.
			if (mIconResId != 0 || mIcon != null) {
				if (mIcon == null) {
					mIcon = getContext().getResources().getDrawable(mIconResId);
				}
				if (mIcon != null) {
					imageView_Icon.setImageDrawable(mIcon);
				}
			}

			// The icon is visible only if a drawable is actually held.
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
			// An empty summary sets the summary line to GONE so no blank line is left under the
			// title.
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

		ImageView imageView_HelpButton = (ImageView) view.findViewById(R.id.imageView_HelpButton);

		// Without a message the help button is hidden, so onClick can be reached only when there
		// is text to show.
		if (TextUtils.isEmpty(mHelpDialogMessage)) {
			imageView_HelpButton.setVisibility(View.GONE);
		} else {
			imageView_HelpButton.setOnClickListener(this);
		}

		// Pushes the enabled state through the whole custom row so it greys out with the entry.
		if (getShouldDisableView()) {
			setEnabledStateOnViews(view, isEnabled());
		}
	}

	/**
	 * Gives the view and, recursively, each of its descendants the same enabled value.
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
		// The help button is the only view that registers this listener.
		switch (v.getId()) {
		case R.id.imageView_HelpButton:
			getHelpDialog().show();
			break;
		}
	}

	/**
	 * Builds a new dialog on each tap, titled with the entry's current title.
	 */
	private Dialog getHelpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setTitle(getTitle());

		View view = View.inflate(getContext(), R.layout.preference_helpdialog_content, null);
		ImageView imageView_Image = (ImageView) view.findViewById(R.id.imageView_Image);
		TextView textView_Message = (TextView) view.findViewById(R.id.textView_Message);

		// With an image id of 0, the image view keeps what the layout gives it.
		if (mHelpDialogImageRes != 0) {
			imageView_Image.setImageDrawable(getContext().getResources().getDrawable(mHelpDialogImageRes));
		}

		textView_Message.setText(mHelpDialogMessage);
		builder.setView(view);
		// The listener is null, so OK only closes the dialog.
		builder.setPositiveButton(getContext().getResources().getString(R.string.dialog_ok), null);

		return builder.create();
	}
}
