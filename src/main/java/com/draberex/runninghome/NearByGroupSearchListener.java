/*
 * Filters the nearby groups list when the keyboard's search action is pressed, hiding the soft
 * keyboard first.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 搜索附近部落的输入框动作监听器。
 *
 */
class NearByGroupSearchListener implements TextView.OnEditorActionListener {
	final NearByGroupFragment fragment;
	NearByGroupSearchListener(NearByGroupFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Stays false for any action other than search, so the text view handles other actions as
		// usual.
		boolean handled = false;
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			//点击搜索按钮时隐藏软键盘
			InputMethodManager imm = (InputMethodManager) fragment.searchEditText.getContext().
					getSystemService(Context.INPUT_METHOD_SERVICE); 
			// Hides the keyboard using the window token of the view that has focus in the hosting
			// activity.
			imm.hideSoftInputFromWindow(fragment.getActivity().
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   
			//开始过滤
			fragment.filter(fragment.searchEditText.getText().toString().trim());
			// Set after filtering runs on the trimmed text, e.g. " run club " becomes "run club".
			handled = true;
		}
		return handled;
	}
}
