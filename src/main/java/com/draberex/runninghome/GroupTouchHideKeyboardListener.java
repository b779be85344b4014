/*
 * Hides the soft keyboard when the view is touched, unless the window's softInputMode is 2 or no
 * view has focus.
 */
package com.draberex.runninghome;

import android.view.MotionEvent;
import android.view.View;

class GroupTouchHideKeyboardListener
implements View.OnTouchListener {
    GroupTouchHideKeyboardListener(MyGroupFragment myGroupFragment) {
        this.fragment = myGroupFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The focus check keeps getWindowToken from being called on a null view.
        if (this.fragment.getActivity().getWindow().getAttributes().softInputMode != 2 && this.fragment.getActivity().getCurrentFocus() != null) {
            this.fragment.inputMethodManager.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), 2);
        }
        // Returning false leaves the touch unconsumed, so scrolling and clicks still work.
        return false;
    }

    final MyGroupFragment fragment;
}
