/*
 * Shows the last tutorial screen, filling a title and an explanation with the completion messages
 * from string resources.
 */
package com.zallalin.OpQ2keyboard.Tutorials.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalin.OpQ2keyboard.R;

public class TutorialCompleteFragment extends BaseFragment
{
	private TextView mTextView_Title;
	private TextView mTextView_Explanation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_tutorial_complete,null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// getView() works here because onCreateView has already returned the layout; both texts
		// are set before the superclass's onActivityCreated runs.
		mTextView_Title = (TextView)getView().findViewById(R.id.textView_Title);
		mTextView_Explanation = (TextView)getView().findViewById(R.id.textView_Explanation);

		mTextView_Title.setText(R.string.tutorial_complete_message);
		mTextView_Explanation.setText(R.string.tutorial_complete_message_sub);
		super.onActivityCreated(savedInstanceState);
	}
}
