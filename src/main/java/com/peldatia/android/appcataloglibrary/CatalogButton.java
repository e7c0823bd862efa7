/*
 * A clickable image button that opens CatalogActivity and swaps its own icon in response to
 * messages on a Handler. The constructor reads the image_type layout attribute, writes the
 * matching drawable ids into static fields of CheckNew, and then passes the handler to
 * CheckNew.update. Messages on that handler either carry a drawable id to show or, under one
 * reserved code, a result that is forwarded to the version-check listener. A click resets the icon
 * to the normal image and then starts the catalog screen.
 */
package com.peldatia.android.appcataloglibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.peldatia.android.appcataloglibrary.util.CheckNew;

public class CatalogButton extends ImageButton {

	private static final String TAG = "CatalogButton";

	/**
	 * Maps an image_type attribute value to a pair of selector drawables: one for the normal state
	 * and one for the state that shows something new.
	 */
	public enum ImageType {
		DEFAULT("default", R.drawable.selector_btn_catalog, R.drawable.selector_btn_catalog_new),
		GRAY("gray", R.drawable.selector_btn_catalog_gray, R.drawable.selector_btn_catalog_new_gray);

		private String mTypeName = "default";
		private int mNormalImage;
		private int mUpdateImage;

		ImageType(String typeName, int normalImage, int updateImage) {
			mTypeName = typeName;
			mNormalImage = normalImage;
			mUpdateImage = updateImage;
		}

		public String getTypeName() {
			return mTypeName;
		}

		public int getNormalImage() {
			return mNormalImage;
		}

		public int getUpdateImage() {
			return mUpdateImage;
		}

		/**
		 * Matches ignoring case, so "Gray" returns GRAY; null or an unknown name such as "blue"
		 * returns null, and checkImageResources then leaves CheckNew's ids unchanged.
		 */
		public static ImageType of(String typeName) {
			if (typeName != null) {
				for (ImageType type : ImageType.values()) {
					if (type.getTypeName().equalsIgnoreCase(typeName)) return type;
				}
			}
			return null;
		}
	}

	private Context context;
	private OnVersionCheckListener versionCheckListener;
	private int height = 48;
	private int animation = 0;

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the view, and
	 * setImageResource runs there; any code other than the reserved one is used directly as a
	 * drawable id.
	 */
	@SuppressLint("HandlerLeak")
	private Handler updateIconHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 and arg2 are passed through unchanged; if no listener is set, the result is
			// dropped.
			case -193212: // version check result
				if (versionCheckListener != null) {
					versionCheckListener.onVersionCheck(msg.arg1, msg.arg2);
				}
				break;

			default:
				setImageResource(msg.what);
			}
		}
	};

	public CatalogButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startCatalogActivity(CatalogButton.this.context);
			}
		});
		// Runs before updateButton, so the drawable ids in CheckNew are already set when the
		// update is requested.
		checkImageResources(attrs);
		updateButton();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private void checkImageResources(AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CatalogButton);
		String imageTypeValue = a.getString(R.styleable.CatalogButton_image_type);
		a.recycle();
		ImageType imageType = ImageType.of(imageTypeValue);
		if (imageType != null) {
			setImageNormalResId(imageType.getNormalImage());
			setImageNewResId(imageType.getUpdateImage());
		}
	}

	/**
	 * The reset is posted as a message, so the icon changes on the handler's next pass rather than
	 * right away. FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start the screen, and
	 * the transition animation runs only when the context is an Activity.
	 */
	public void startCatalogActivity(Context context) {
		setImageNormal();
		Intent intent = new Intent(context, CatalogActivity.class);
		intent.putExtra("height", height);
		intent.putExtra("animation", Animation.getReverse(animation));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (context instanceof Activity) {
			Animation.run((Activity)context, animation);
		}
	}

	public void setOnVersionCheckListener(OnVersionCheckListener listener) {
		versionCheckListener = listener;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
	}

	public void updateButton() {
		CheckNew.update(updateIconHandler, this.getContext());
	}

	public void setImageNormal() {
		updateIconHandler.sendEmptyMessage(CheckNew.imageResIdNormal);
	}

	/**
	 * These are static fields on CheckNew, so setting them from one button affects every
	 * CatalogButton.
	 */
	public void setImageNormalResId(int id) {
		CheckNew.imageResIdNormal = id;
	}

	public void setImageNewResId(int id) {
		CheckNew.imageResIdNew = id;
	}
}
