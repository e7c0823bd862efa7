/*
 * Lists three bottom-row layouts, each built from a string-array resource, in one column, and lets
 * the user pick exactly one of them. The adapter's checkbox listener copies every checkbox change
 * into the shared TutorialItemInfo.isChecked flag. onItemClick clears all flags, toggles the
 * tapped checkbox, and then reads those flags back. It turns the checked index into two boolean
 * preferences through useLanguageSwitchingKey and useVoiceKey. The preference loop depends on the
 * listener having already fired, so the checkbox toggle must come before it.
 */
package com.zallalin.OpQ2keyboard.Tutorials.Fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.SharedPreferencesCompat;
import com.zallalin.OpQ2keyboard.Tutorials.TutorialItemInfo;
import com.zallalin.OpQ2keyboard.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BottomRowChoosingFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private GridView mGridView;
	private TextView mTextView_Explanation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout attributes are not resolved against the
		// container; the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_gridview, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		mGridView = (GridView) getView().findViewById(R.id.gridView);
		mGridView.setNumColumns(1);
		List<TutorialItemInfo> list = new ArrayList<TutorialItemInfo>();
		// The order of these adds fixes each item's index, and onItemClick's switch maps index 0,
		// 1 and 2 to the key settings.
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.bottom_row_type_1)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.bottom_row_type_2)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.bottom_row_type_3)));
		
		mGridView.setAdapter(new Adapter(list));
		mGridView.setOnItemClickListener(this);

        mTextView_Explanation = (TextView) getView().findViewById(R.id.textView_Explanation);
        mTextView_Explanation.setText(R.string.choose_bottom_rows_message);
  
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears every item and visible row first so only the clicked one stays checked. getChildAt
		// covers only attached rows, so the flags of rows off screen are cleared on the items.
		for(int i=0;i<parent.getAdapter().getCount();i++){
			((TutorialItemInfo)parent.getAdapter().getItem(i)).isChecked = false;
			View row = parent.getChildAt(i);
			if(row!=null){
				CheckBox checkBox = (CheckBox)row.findViewById(R.id.checkBox);
				checkBox.setChecked(false);
			}
		}
		// The rows were just unchecked, so this toggle normally leaves the tapped row checked.
		// Tapping the same row twice keeps it selected rather than clearing it.
		CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox);
		checkBox.setChecked(!checkBox.isChecked());
		//위에는 checkbox setting
		//아래는 preference에 값적용
		//0: 음성키만, 1: 언어전환키와 음성키, 2: 언어전환키만
		for(int i=0;i<mGridView.getAdapter().getCount();i++){
			// For example, tapping the middle row leaves only item 1 flagged. The loop reaches
			// case 1 and turns both keys on, storing true for the language key and false for the
			// voice-removal key. If no item is flagged, nothing is written.
			TutorialItemInfo item = (TutorialItemInfo)mGridView.getAdapter().getItem(i);
			if(item.isChecked){
				switch (i) {
				case 0:
					useLanguageSwitchingKey(false);
					useVoiceKey(true);
					break;
				case 1:
					useLanguageSwitchingKey(true);
					useVoiceKey(true);
					break;
				case 2:
					useLanguageSwitchingKey(true);
					useVoiceKey(false);
					break;
				default:
					break;
				}
				// Stops at the first checked item, so at most one pair of preferences is written
				// per tap.
				break;
			}
		}
	}
	/**
	 * Writes the language-switch key flag into the default preferences and hands the edit to
	 * SharedPreferencesCompat.apply.
	 */
	private void useLanguageSwitchingKey(boolean enabled){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_language_switcher_key", enabled);
        SharedPreferencesCompat.apply(editor);
	}
	private void useVoiceKey(boolean enabled){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
        // The stored key records removal, so the value is inverted: enabled=true stores false.
        editor.putBoolean("pref_remove_voice_key", !enabled);
        SharedPreferencesCompat.apply(editor);
	}

	/**
	 * Keeps the caller's list, so onItemClick and the checkbox listeners read and change the same
	 * TutorialItemInfo objects.
	 */
	class Adapter extends BaseAdapter{
		private List<TutorialItemInfo> mList;

		public Adapter(List<TutorialItemInfo> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public TutorialItemInfo getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// A new row is inflated only when no recycled view is offered; otherwise the old
				// view's widgets are refilled below.
				convertView = View.inflate(getActivity(), R.layout.listitem_extension_keyboard_choosing, null);
			}
			final TextView textView_Name = (TextView) convertView.findViewById(R.id.textView_Name);
			TextView textView_Explanation = (TextView) convertView.findViewById(R.id.textView_Explanation);
			ImageView imageView_ScreenShot = (ImageView) convertView.findViewById(R.id.imageView_ScreenShot);
			final ImageView imageView_Select = (ImageView) convertView.findViewById(R.id.imageView_Select);
			CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
			
			final TutorialItemInfo info = mList.get(position);
			// The screenshot is looked up by drawable name. A result of 0 or less clears the
			// image, so a recycled row does not keep the previous item's picture.
			int resId = Utils.getResourceId(getActivity(), "drawable", info.resName);
			if(resId>0){
				imageView_ScreenShot.setImageResource(resId);
			}else{
				imageView_ScreenShot.setImageDrawable(null);
			}
			textView_Name.setText(info.name);
			textView_Explanation.setText(info.explanation);
			// The listener is replaced before setChecked below. Otherwise, on a recycled row the
			// old listener, bound to the previous item, would receive the change and update the
			// wrong flag and styling.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					info.isChecked = isChecked;
				    if(isChecked){
				    	imageView_Select.setBackgroundResource(R.drawable.tutorial_select);
				    	textView_Name.setTextColor(Color.parseColor("#254b69"));
				    }else{
				    	imageView_Select.setBackgroundDrawable(null);
				    	textView_Name.setTextColor(Color.parseColor("#6d8ea8"));
				    }
				}
			});
			// Fires the new listener only when the state actually changes. If the recycled
			// checkbox already matches, it keeps the styling it already had for that state.
			checkBox.setChecked(info.isChecked);
			return convertView;
		}
	}
}
