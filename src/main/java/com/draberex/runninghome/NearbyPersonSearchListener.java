/*
 * Handles the search key of NearbyPersonFrag's search box by hiding the keyboard and filtering the
 * fragment's people.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class NearbyPersonSearchListener implements
		TextView.OnEditorActionListener {
	final NearbyPersonFrag fragment;

	NearbyPersonSearchListener(NearbyPersonFrag fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only the search action is handled and consumed; any other action returns false and keeps its
	 * default behaviour.
	 */
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent event) {
		// The flag stays false unless the search branch runs, and that value is what is returned.
		boolean flag = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			((InputMethodManager) fragment.searchEdit.getContext()
					.getSystemService(
							Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							fragment.getActivity()
									.getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			// The keyboard is hidden first; the text is trimmed, so blank input searches with "".
			fragment.filterPersons(fragment.searchEdit.getText()
					.toString().trim());
			flag = true;
		}
		return flag;
	}
}
