/*
 * Shows four extension-keyboard variants from string-array resources in a single column and stores
 * the one the user taps. The adapter's checkbox listener keeps each TutorialItemInfo.isChecked in
 * step with its checkbox. onItemClick clears every flag, toggles the tapped checkbox so the
 * listener marks that item, and then saves the marked item's prefsValue as the extension mode
 * string.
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

public class ExtensionKeyboardChoosingFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private GridView mGridView;
	private TextView mTextView_Explanation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gridview, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mGridView = (GridView) getView().findViewById(R.id.gridView);
		mGridView.setNumColumns(1);
		List<TutorialItemInfo> list = new ArrayList<TutorialItemInfo>();
		// Each string array becomes one item, and the list order matches the row order on screen.
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.extension_type_1)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.extension_type_2)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.extension_type_3)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.extension_type_4)));

        mTextView_Explanation = (TextView) getView().findViewById(R.id.textView_Explanation);
        // The explanation text is a fixed literal here rather than a string resource.
        mTextView_Explanation.setText("확장키보드를 선택하세요\n확장 키보드는 키보드 상단에 추가됩니다.");
		mGridView.setAdapter(new Adapter(list));
		mGridView.setOnItemClickListener(this);
  
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Unchecks all items and attached rows so the choice acts like a single-choice list.
		// Detached rows are not reached, so their items are cleared directly.
		for(int i=0;i<parent.getAdapter().getCount();i++){
			((TutorialItemInfo)parent.getAdapter().getItem(i)).isChecked = false;
			View row = parent.getChildAt(i);
			if(row!=null){
				CheckBox checkBox = (CheckBox)row.findViewById(R.id.checkBox);
				checkBox.setChecked(false);
			}
		}
		// Every row was unchecked just above, so flipping the tapped checkbox checks it. Its
		// listener then sets that item's isChecked before the loop below reads the flags.
		CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox);
		checkBox.setChecked(!checkBox.isChecked());
		
		for(int i=0;i<mGridView.getAdapter().getCount();i++){
			// The first flagged item's prefsValue is stored as pref_extension_mode. For example,
			// tapping the fourth row writes the prefsValue of the item built from
			// extension_type_4. If nothing is flagged, the stored mode is left unchanged.
			TutorialItemInfo item = (TutorialItemInfo)mGridView.getAdapter().getItem(i);
			if(item.isChecked){
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = prefs.edit();
		        editor.putString("pref_extension_mode", item.prefsValue);
		        SharedPreferencesCompat.apply(editor);
				break;
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Shares its list with onItemClick, which reads the isChecked flags that the row listeners
	 * write.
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
				// A fresh row is inflated only when the grid offers no view to reuse.
				convertView = View.inflate(getActivity(), R.layout.listitem_extension_keyboard_choosing, null);
			}
			final TextView textView_Name = (TextView) convertView.findViewById(R.id.textView_Name);
			TextView textView_Explanation = (TextView) convertView.findViewById(R.id.textView_Explanation);
			ImageView imageView_ScreenShot = (ImageView) convertView.findViewById(R.id.imageView_ScreenShot);
			final ImageView imageView_Select = (ImageView) convertView.findViewById(R.id.imageView_Select);
			CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
			
			final TutorialItemInfo info = mList.get(position);
			// A drawable id of 0 or less blanks the screenshot, so a reused row shows no stale
			// image.
			int resId = Utils.getResourceId(getActivity(), "drawable", info.resName);
			if(resId>0){
				imageView_ScreenShot.setImageResource(resId);
			}else{
				imageView_ScreenShot.setImageDrawable(null);
			}
			textView_Name.setText(info.name);
			textView_Explanation.setText(info.explanation);
			// Installing this listener before setChecked matters on reused rows: the old listener
			// still points at the row's previous item and would otherwise take the update.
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
			// Syncs the checkbox with the item. The listener runs, and restyles the row, only if
			// this changes the checkbox state.
			checkBox.setChecked(info.isChecked);
			return convertView;
		}
	}
}
