/*
 * Handles the search key on the contact search field. It hides the soft keyboard using the window
 * token of the currently focused view, then filters contacts by the trimmed input. It returns true
 * only for IME_ACTION_SEARCH, which consumes that action; every other action is left to the
 * default handling.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener{

	final AddContactFriendActivity activity;
	
	SearchEditorActionListener(AddContactFriendActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) activity.searchInput
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			activity.filterContacts(activity.searchInput
					.getText().toString().trim());

			ret = true;
		}
		return ret;
	}

}
