/*
 * Filters the nearby actives list when the keyboard's search action fires, hiding the keyboard
 * first.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 搜索附近活动的输入框动作监听器。
 *
 */
class NearByActiveSearchListener implements TextView.OnEditorActionListener {
	final NearByActiveFragment fragment;
	NearByActiveSearchListener(NearByActiveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any other action returns false, leaving the event to the text view's default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			//点击搜索按钮时隐藏软键盘
			InputMethodManager imm = (InputMethodManager) 
			fragment.searchBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
			// Uses the window token of whichever view currently has focus in the hosting activity.
			imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   
			//开始过滤
			fragment.filterItems(fragment.searchBox.getText().toString().trim());
			// Consumes the action after filtering on trimmed text, so "  park " filters by "park".
			return true;
		}
		return false;
	}
}
