/*
 * Builds a panel that lists two search choices, each row an icon and a label, above a checkbox.
 * Tapping a row stores that choice in the default shared preferences under
 * pref_searchProvider_type, but only when the checkbox is ticked. It then asks the owning LatinIME
 * to close its dialog and run the chosen search. init inflates the layout, fills the list through
 * MyAdapter and keeps the checkbox that the row click handler reads later.
 */
package com.zallalin.OpQ2keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchSelectView extends LinearLayout {

	/**
	 * Values that a row click writes to pref_searchProvider_type.
	 */
	public static final int TYPE_NONE = -1;
	public static final int TYPE_NAVER = 0;
	public static final int TYPE_GOOGLE = 1;

	/**
	 * Receives every row click. Only the two-argument constructor sets it, after init has already
	 * built the list.
	 */
	private LatinIME mService;

	/**
	 * Read when a row is clicked, not when the row is built, so ticking it after the list appears
	 * still takes effect.
	 */
	private CheckBox mCheckBox_DontShowAgain;

	public SearchSelectView(Context context) {
		super(context);
		init(context);
	}

	public SearchSelectView(Context context, LatinIME service) {
		this(context);
		mService = service;
	}

	private class SearchProvider {
		private int mType;
		private String mName;
		private int mIconRes;

		public SearchProvider(int type, int iconRes, String name) {
			mType = type;
			mIconRes = iconRes;
			mName = name;
		}
	}

	private class MyAdapter extends ArrayAdapter<SearchProvider> {
		private ArrayList<SearchProvider> mList;
		private Context mContext;

		public MyAdapter(Context context, int textViewResourceId,
				ArrayList<SearchProvider> objects) {
			super(context, textViewResourceId, objects);
			mContext = context;
			mList = objects;
		}

		/**
		 * Rows are recycled through convertView, so the icon, label and click listener are all
		 * reset on every call; otherwise a reused row would still act as the provider it showed
		 * before.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.searchselectitem, null);
			}

			SearchProvider searchProvider = mList.get(position);
			ImageView imageView_Icon = (ImageView) v
					.findViewById(R.id.imageView_Icon);
			imageView_Icon.setImageResource(searchProvider.mIconRes);
			TextView textView_Name = (TextView) v
					.findViewById(R.id.textView_Name);
			textView_Name.setText(searchProvider.mName);

			v.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// A ticked checkbox saves the type before the action runs; if it is unticked,
					// nothing is stored and only this one search happens.
					switch (searchProvider.mType) {
					case TYPE_NAVER:
						if (mCheckBox_DontShowAgain.isChecked()) {
							SharedPreferences sp = PreferenceManager
									.getDefaultSharedPreferences(getContext());
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt(
									"pref_searchProvider_type",
									TYPE_NAVER);
							SharedPreferencesCompat.apply(editor);
						}
						mService.closeDialog();
						mService.searchFromNaverFullSentence();
						break;
					case TYPE_GOOGLE:
						if (mCheckBox_DontShowAgain.isChecked()) {
							SharedPreferences sp = PreferenceManager
									.getDefaultSharedPreferences(getContext());
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt(
									"pref_searchProvider_type",
									TYPE_GOOGLE);
							SharedPreferencesCompat.apply(editor);
						}
						mService.closeDialog();
						// '\n' triggers the editor's search action
						mService.handleSeparator(10);
						break;
					}

				}
			});

			return v;
		}
	}

	/**
	 * The order here is the list order: the TYPE_NAVER row at position 0 and TYPE_GOOGLE at
	 * position 1.
	 */
	private ArrayList<SearchProvider> getSearchProviderList() {
		SearchProvider item;
		ArrayList<SearchProvider> list = new ArrayList<SearchProvider>();
		item = new SearchProvider(TYPE_NAVER, R.drawable.search_naver,
				"네이버 검색");
		list.add(item);
		item = new SearchProvider(TYPE_GOOGLE, R.drawable.search_google,
				"구글 검색");
		list.add(item);
		return list;
	}

	private void init(Context context) {
		LayoutInflater layoutInflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout searchProviderLinearLayout = (LinearLayout) layoutInflator
				.inflate(R.layout.searchselectview, null);
		// The inflated layout fills this view in both directions.
		addView(searchProviderLinearLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 리스트 뷰에 리스트 삽입
		ListView listView_SearchProvider_List = (ListView) searchProviderLinearLayout
				.findViewById(R.id.listView_SearchProvider_List);
		// Resource id 0 is passed because getView inflates its own row layout and never uses the
		// ArrayAdapter default text view.
		MyAdapter adapter = new MyAdapter(context, 0, getSearchProviderList());
		listView_SearchProvider_List.setAdapter(adapter);

		mCheckBox_DontShowAgain = (CheckBox) searchProviderLinearLayout
				.findViewById(R.id.checkBox_DontShowAgain);

	}
}
