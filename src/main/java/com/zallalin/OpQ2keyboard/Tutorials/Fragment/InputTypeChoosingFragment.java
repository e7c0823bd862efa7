/*
 * Offers five input types from string-array resources and rewrites language preferences when one
 * is tapped. onItemClick first makes the tapped row the only checked one, relying on the adapter's
 * listener to mirror checkbox state into TutorialItemInfo.isChecked. It then deletes the
 * per-language input-locale keys for every language in both the portrait and landscape lists.
 * Finally it stores the chosen item's prefsValue plus "en" as the new portrait language list. The
 * landscape list is only cleared, never rewritten.
 */
package com.zallalin.OpQ2keyboard.Tutorials.Fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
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

public class InputTypeChoosingFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private GridView mGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gridview, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// No column count is set here, so the grid uses whatever the layout defines.
		mGridView = (GridView) getView().findViewById(R.id.gridView);
		List<TutorialItemInfo> list = new ArrayList<TutorialItemInfo>();
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.input_type_1)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.input_type_2)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.input_type_3)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.input_type_4)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.input_type_5)));
		mGridView.setAdapter(new Adapter(list));
		mGridView.setOnItemClickListener(this);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("LYK", "onItemClick");
		for(int i=0;i<parent.getAdapter().getCount();i++){
			((TutorialItemInfo)parent.getAdapter().getItem(i)).isChecked = false;
			View row = parent.getChildAt(i);
			if(row!=null){
				CheckBox checkBox = (CheckBox)row.findViewById(R.id.checkBox);
				checkBox.setChecked(false);
			}
		}
		// After the clearing loop this toggle checks the tapped row, and its listener flags the
		// matching item.
		CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox);
		checkBox.setChecked(!checkBox.isChecked());
		
		//Portrait
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Read the current list before it is overwritten below, so the keys removed belong to the
		// old selection.
		String selectedLanguageStr = prefs.getString("selected_languages_portrait", getResources().getString(R.string.default_selected_language_portrait));
        String[] selectedLanguageArray = selectedLanguageStr.split(",");
        SharedPreferences.Editor editor = prefs.edit();
		for(int i=0;i<selectedLanguageArray.length;i++){
			// Each locale key is named by the first two characters of an entry. For example,
			// "ko,en" removes pref_input_locale_portrait_ko and pref_input_locale_portrait_en. An
			// entry shorter than two characters, including the empty result of splitting an empty
			// string, makes substring throw.
			editor.remove("pref_input_locale_portrait_" + selectedLanguageArray[i].substring(0, 2));
		}
		
		//Landscape
		selectedLanguageStr = prefs.getString("selected_languages_landscape", getResources().getString(R.string.default_selected_language_landscape));
        selectedLanguageArray = selectedLanguageStr.split(",");
		// These removals go into the same editor as the portrait ones, so all are committed
		// together by the single apply below.
		for(int i=0;i<selectedLanguageArray.length;i++){
			editor.remove("pref_input_locale_landscape_" + selectedLanguageArray[i].substring(0, 2));
		}
		
		// The deletions are applied before the new list is written, so the new portrait list is
		// saved on a fresh editor.
		SharedPreferencesCompat.apply(editor);
        
		for(int i=0;i<mGridView.getAdapter().getCount();i++){
			TutorialItemInfo item = (TutorialItemInfo)mGridView.getAdapter().getItem(i);
			if(item.isChecked){
				editor = prefs.edit();
		        // For example, an item whose prefsValue is "ko" stores "ko,en". English is always
		        // appended as the second language.
		        editor.putString("selected_languages_portrait", item.prefsValue + "," + "en");
		        SharedPreferencesCompat.apply(editor);
				//TODO 언어선택 일단 portrait만
				break;
			}
		}
	}
	
	/**
	 * Holds the same TutorialItemInfo objects that onItemClick clears and reads.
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
				// Uses a simpler row layout with only a name, a screenshot and a checkbox.
				convertView = View.inflate(getActivity(), R.layout.listitem_input_type_choosing, null);
			}
			final TextView textView_Name = (TextView) convertView.findViewById(R.id.textView_Name);
			ImageView imageView_ScreenShot = (ImageView) convertView.findViewById(R.id.imageView_ScreenShot);
			CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
			
			final TutorialItemInfo info = mList.get(position);
			// A missing drawable, meaning id 0 or less, clears the image so that a recycled row
			// drops its previous picture.
			int resId = Utils.getResourceId(getActivity(), "drawable", info.resName);
			if(resId>0){
				imageView_ScreenShot.setImageResource(resId);
			}else{
				imageView_ScreenShot.setImageDrawable(null);
			}
			textView_Name.setText(info.name);
			// Set before setChecked so that, on a recycled row, the change updates this item and
			// not the one the row showed before.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					info.isChecked = isChecked;
				    if(isChecked){
				    	textView_Name.setTextColor(Color.parseColor("#254b69"));
				    }else{
				    	textView_Name.setTextColor(Color.parseColor("#6d8ea8"));
				    }
				}
			});
			// The listener fires only if this changes the checkbox state, updating the name colour
			// in that case.
			checkBox.setChecked(info.isChecked);
			return convertView;
		}
	}
}
