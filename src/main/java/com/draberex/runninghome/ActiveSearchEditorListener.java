/*
 * When the keyboard's search action fires in the search field, hides the soft keyboard and starts
 * the activity's search.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class ActiveSearchEditorListener implements OnEditorActionListener {
    final SearchActiveActivity activity;

    ActiveSearchEditorListener(final SearchActiveActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Any other editor action returns false, so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
            ((InputMethodManager) this.activity.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.activity.search();
            // Returning true consumes the search action.
            return true;
        }
        return false;
    }
}
