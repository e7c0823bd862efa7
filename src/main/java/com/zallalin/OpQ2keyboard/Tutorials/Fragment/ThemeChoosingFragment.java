/*
 * Shows a grid of nine keyboard themes in a tutorial step and saves the one the user picks to the
 * default shared preferences. onActivityCreated builds the item list from string-array resources
 * and hands it to the inner Adapter, which binds each row and copies its checkbox state into the
 * item's isChecked flag. onItemClick depends on that copying: it unchecks everything, toggles the
 * tapped row, then scans the items for the checked one and writes its preference value. The same
 * item list is reached by the adapter and by the click handler through the grid's adapter.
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

public class ThemeChoosingFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	private TextView mTextView_Explanation;
	private GridView mGridView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent, so the container's layout params are not applied; the views
		// inside are reached later through getView().
		return inflater.inflate(R.layout.fragment_gridview,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Views are looked up here rather than in onCreateView because getView() only returns the
		// inflated layout once onCreateView has returned.
		mGridView = (GridView)getView().findViewById(R.id.gridView);
		// Each string array is handed whole to TutorialItemInfo; grid order follows the add order,
		// so position 0 is theme_type_1.
		List<TutorialItemInfo> list = new ArrayList<TutorialItemInfo>();
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.theme_type_1)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.theme_type_2)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.theme_type_3)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.theme_type_4)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.theme_type_5)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.theme_type_6)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.theme_type_7)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.theme_type_8)));
		list.add(new TutorialItemInfo(getResources().getStringArray(R.array.theme_type_9)));

		mGridView.setAdapter(new Adapter(list));
		mGridView.setOnItemClickListener(this);
		mTextView_Explanation = (TextView)getView().findViewById(R.id.textView_Explanation);
		mTextView_Explanation.setText("테마를 선택하세요");

		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Clears every item and visible row first so only one theme can be checked at a time; rows
		// scrolled off screen have no child view, so only their items are cleared.
		for (int i = 0; i < parent.getAdapter().getCount(); i++)
		{
			((TutorialItemInfo) parent.getAdapter().getItem(i)).isChecked = false;
			View child = parent.getChildAt(i);
			if(child != null)
			{
				CheckBox cb = (CheckBox) child.findViewById(R.id.checkBox);
				cb.setChecked(false);
			}
		}
		
		// Toggles the tapped row; the CheckBox listener set in getView copies the new state into
		// the bound item, and that flag is what the loop below reads.
		CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);
		cb.setChecked(!cb.isChecked());
		
		// Saves only the first item whose flag is set; if no flag is set, no preference is
		// written.
		for (int i = 0; i < mGridView.getAdapter().getCount(); i++) {
			final TutorialItemInfo item = (TutorialItemInfo) mGridView.getAdapter().getItem(i);
			if(!item.isChecked){
				continue;
			}

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

			final SharedPreferences.Editor editor = prefs.edit();
			// Choosing a built-in theme also turns off custom themes and drops the stored custom
			// theme selection, package and type, all in the same editor so they are applied
			// together.
			editor.putString("pref_keyboard_layout",item.prefsValue);
			editor.putBoolean("pref_use_custom_theme", false);
			editor.remove("pref_selected_custom_theme");
			editor.remove("pref_selected_custom_theme_pkg");
			editor.remove("pref_selected_custom_theme_type");
			SharedPreferencesCompat.apply(editor);
			break;
		}
	}
	
	/**
	 * Binds the list to grid rows and reuses recycled row views; the list is held by reference, so
	 * flag changes made to items returned by getItem are seen here.
	 */
	class Adapter extends BaseAdapter 
	{
		private List <TutorialItemInfo>  mList;
		public Adapter (List <TutorialItemInfo>  list){
			mList = list;
		}
		
		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public TutorialItemInfo getItem(int position)
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Ids are positions, so they match the index passed to getItem.
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			// A recycled view is reused as it is; only a null convertView inflates a new row.
			if(view == null){
				view = View.inflate(getActivity(), R.layout.listitem_input_type_choosing, null);
			}
			final TextView textView_Name = (TextView)view.findViewById(R.id.textView_Name);
			final ImageView imageView_ScreenShot = (ImageView)view.findViewById(R.id.imageView_ScreenShot);
			final CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox);

			final TutorialItemInfo info = mList.get(position);

			// A lookup result of 0 or less means no drawable of that name, and the image is
			// cleared so a recycled row does not keep the previous item's screenshot.
			int resId = Utils.getResourceId(getActivity(), "drawable", info.resName);
			if (resId > 0) {
				imageView_ScreenShot.setImageResource(resId);
			} else {
				imageView_ScreenShot.setImageDrawable(null);
			}

			textView_Name.setText(info.name);
			// The listener is replaced before setChecked below; otherwise a recycled row's old
			// listener would fire and write the state into the item that row was bound to before.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					info.isChecked = isChecked;
					if (isChecked) {
						textView_Name.setTextColor(Color.parseColor("#254b69"));
					} else {
						textView_Name.setTextColor(Color.parseColor("#6d8ea8"));
					}
				}
			});

			// Restoring the stored flag fires the new listener only when it changes the checkbox
			// state.
			checkBox.setChecked(info.isChecked);

			return view;
		}
	}
}
