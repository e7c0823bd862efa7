/*
 * Final page that lets the user try the keyboard in an EditText. Tapping the input area, or the
 * page becoming visible, posts MSG_SHOW_KEYBOARD to mHandler, which focuses the field and asks
 * InputMethodManager to show the soft keyboard. When the page becomes invisible, MSG_HIDE_KEYBOARD
 * hides it. Posting through the handler runs the request on the handler's looper after the current
 * callback returns.
 */
package com.zallalin.OpQ2keyboard.Tutorials.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalin.OpQ2keyboard.R;

public class KeyboardTestFragment extends BaseFragment {
	private EditText mEditText_Check;
	private TextView mTextView_Explanation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_keyboard_test, null);
		view.findViewById(R.id.layout_edittext_input).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(MSG_SHOW_KEYBOARD);
			}
		});
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mEditText_Check = (EditText) getView().findViewById(R.id.editText_Check);
        mTextView_Explanation = (TextView) getView().findViewById(R.id.textView_Explanation);
        mTextView_Explanation.setText("모든 키보드 설정이 끝났습니다!\n키보드를 테스트 해보세요");
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onVisible() {
		// A zero delay still queues the message, so the keyboard request runs after onVisible
		// returns.
		mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_SHOW_KEYBOARD), 0);
		super.onVisible();
	}
	@Override
	public void onInvisible() {
		mHandler.sendEmptyMessage(MSG_HIDE_KEYBOARD);
		super.onInvisible();
	}
	
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the fragment.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case MSG_SHOW_KEYBOARD:
				// The null check skips messages that arrive before onActivityCreated has found the
				// EditText.
				if(mEditText_Check!=null){
					mEditText_Check.requestFocus();
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.showSoftInput(mEditText_Check,InputMethodManager.SHOW_IMPLICIT);
				}
				break;
			case MSG_HIDE_KEYBOARD:
				if(mEditText_Check!=null){
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					// HIDE_NOT_ALWAYS hides the keyboard unless the user explicitly forced it
					// open.
					imm.hideSoftInputFromWindow(mEditText_Check.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	private static final int MSG_SHOW_KEYBOARD = 0;
	public static final int MSG_HIDE_KEYBOARD = 1;
}
