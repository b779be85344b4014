/*
 * Lets the keyboard's search key start a group search, in the same way as the search buttons on
 * SearchGroupActivity.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class SearchGroupEditorListener implements OnEditorActionListener {
    final SearchGroupActivity activity;

    SearchGroupEditorListener(final SearchGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * Consumes only the search action. It hides the keyboard using the focus of activity.activity,
     * then searches. Other actions return false.
     */
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Because the search action is consumed by returning true, the keyboard does not handle it
        // further.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((InputMethodManager) this.activity.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // search checks the network itself, so the keyboard is hidden even when no request is
            // sent.
            this.activity.search();
            return true;
        }
        return false;
    }
}
