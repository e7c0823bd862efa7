/*
 * Runs the setup tutorial as a ViewPager of BaseFragment pages. An input type page comes first
 * only when the device language is ko, followed by the extension keyboard, bottom row, theme and
 * keyboard test pages. Opening the activity already marks tutorialDone in default preferences.
 * Page changes go through the pager's listener to onPageSelected, which calls onInvisible on the
 * page left and onVisible on the page shown, then refreshes the buttons. Prev and Next step the
 * pager; Next on the last page, or confirming the back-key dialog, sets RESULT_OK and finishes.
 */
package com.zallalin.OpQ2keyboard.Tutorials;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.zallalin.OpQ2keyboard.R;
import com.zallalin.OpQ2keyboard.SharedPreferencesCompat;
import com.zallalin.OpQ2keyboard.Tutorials.Fragment.BaseFragment;
import com.zallalin.OpQ2keyboard.Tutorials.Fragment.BottomRowChoosingFragment;
import com.zallalin.OpQ2keyboard.Tutorials.Fragment.ExtensionKeyboardChoosingFragment;
import com.zallalin.OpQ2keyboard.Tutorials.Fragment.InputTypeChoosingFragment;
import com.zallalin.OpQ2keyboard.Tutorials.Fragment.KeyboardTestFragment;
import com.zallalin.OpQ2keyboard.Tutorials.Fragment.ThemeChoosingFragment;
import com.zallalin.OpQ2keyboard.Utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends FragmentActivity implements OnPageChangeListener, OnClickListener
{
	private ViewPager mViewPager;	
	private Button mButton_Next;
	private Button mButton_Prev;
	/**
	 * Pages in display order; an index here equals the pager position.
	 */
	private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
	
	/**
	 * -1 until the first selection, so that first call has no page to hide.
	 */
	private int mPreviousPage = -1;
	
	private Dialog mDialog;
	
	/**
	 * Kept so the test page's mHandler can be sent message 1 on page changes and when finishing.
	 */
	private KeyboardTestFragment fragment;
	private CirclePageIndicator mPageIndicator;
	private View mView_Space;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
				
		setContentView(R.layout.activity_tutorial);
		
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// There are four or five pages, so a limit of 5 on each side keeps every page created.
		mViewPager.setOffscreenPageLimit(5);
		
		if (TextUtils.equals(Utils.getDeviceLanguage(getApplicationContext()), "ko"))
		{
			mFragments.add(new InputTypeChoosingFragment());
		}
		
		mFragments.add(new ExtensionKeyboardChoosingFragment());
		mFragments.add(new BottomRowChoosingFragment());
		mFragments.add(new ThemeChoosingFragment());
		fragment = new KeyboardTestFragment();
		mFragments.add(fragment);
		
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		
		mButton_Prev = (Button)findViewById(R.id.button_Prev);
		mButton_Prev.setOnClickListener(this);
		
		mButton_Next = (Button)findViewById(R.id.button_Next);
		mButton_Next.setOnClickListener(this);
		
		initButton();					
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		SharedPreferences.Editor editor = prefs.edit();

		// Set when the tutorial opens, not when it is completed.
		editor.putBoolean("tutorialDone", true);
		
		SharedPreferencesCompat.apply(editor);
		
		// The pager has one listener: it hands the page change to the activity's own
		// onPageSelected, which fires the pages' onVisible/onInvisible.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state) 
			{
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				
			}
			
			@Override
			public void onPageSelected(int position)
			{
				TutorialActivity.this.onPageSelected(position);
			
				// Every selected page except the last child gets message 1 sent to the test page's
				// handler.
				if(position != mViewPager.getChildCount()-1)
					fragment.mHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Prev is hidden only on the first page; the labels are the same in both branches.
	 */
	private void initButton() 
	{
		int current = mViewPager.getCurrentItem();
		
		Log.d("LYK", "Currnecy Page Position : " + current);
		
		if (current == 0) 
		{
			mButton_Prev.setVisibility(View.INVISIBLE);
			mButton_Next.setVisibility(View.VISIBLE);
			mButton_Prev.setText("이전 단계");
			mButton_Next.setText("선택 완료");
		}
		else 
		{
			mButton_Prev.setVisibility(View.VISIBLE);
			mButton_Next.setVisibility(View.VISIBLE);
			mButton_Prev.setText("이전 단계");
			mButton_Next.setText("선택 완료");
		}
	}

	/**
	 * Serves the fragments straight from mFragments, so its count and order follow that list.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter
	{
		public MyPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			return mFragments.get(position);
		}

		@Override
		public int getCount()
		{
			return mFragments.size();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Dismissed before the activity goes away so its window is not left showing.
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// The back key is consumed here and never reaches the default handling. Its down and up
		// events both arrive, and the isShowing check in showCloseDialog keeps the second from
		// opening another dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showCloseDialog();
			ret = true;
		}
		else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
	
	private void showCloseDialog() {
		if (mDialog == null || !mDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_ok);
			builder.setMessage(R.string.confirm_tutorial_finish);
			builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// RESULT_OK tells KeyboardSetupDialog to finish as well.
					setResult(RESULT_OK);
					finish();
				}
			});
			// A null listener means cancel just dismisses the dialog and the tutorial continues.
			builder.setNegativeButton(R.string.dialog_cancel, null);
			mDialog = builder.create();
			mDialog.show();
		}
	}
	
	public boolean next()
	{
		int current = mViewPager.getCurrentItem();
		// Returns false on the last attached page without moving, which onClick treats as done.
		if(current + 1 < mViewPager.getChildCount())
		{
			mViewPager.setCurrentItem(current + 1, true);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean prev()
	{
		int current = mViewPager.getCurrentItem();
		// Returns false on page 0 without moving.
		if(current - 1 >= 0)
		{
			mViewPager.setCurrentItem(current - 1, true);
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) 
	{
		// The page being left is hidden before the new one is shown; then the buttons are
		// refreshed for the new position.
		if(mPreviousPage != -1)
		{
			mFragments.get(mPreviousPage).onInvisible();
		}
		mFragments.get(position).onVisible();
		mPreviousPage = position;
		
		initButton();
	}
	
	public ViewPager getViewPager()
	{
		return mViewPager;
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.button_Prev:
			prev();
			break;
		case R.id.button_Next:
			if(!next())
			{
				// Past the last page: message 1 goes to the test page, then RESULT_OK is set and
				// the activity finishes.
				fragment.mHandler.sendEmptyMessage(1);
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}
}
