/*
 * Hides the soft keyboard whenever the view it is attached to is touched, provided the window's
 * soft input mode is not SOFT_INPUT_STATE_HIDDEN and some view holds focus.
 */
package com.draberex.runninghome;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements OnTouchListener {
	final TXLFrag fragment;

	HideKeyboardTouchListener(TXLFrag txlFrag) {
		fragment = txlFrag;
	}

	public boolean onTouch(View v, MotionEvent event) {
	     if (fragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
	                && fragment.getActivity().getCurrentFocus() != null) {
	    	 fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity()
	                    .getCurrentFocus().getWindowToken(),
	                    InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	        // Returning false leaves the touch unconsumed, so the view still handles the event
	        // normally.
	        return false;
	}
}
