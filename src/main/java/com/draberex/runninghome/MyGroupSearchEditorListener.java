/*
 * Handles the search key of MyGroupFragment's search box by hiding the keyboard and filtering the
 * fragment's contacts.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class MyGroupSearchEditorListener
implements TextView.OnEditorActionListener {
    MyGroupSearchEditorListener(MyGroupFragment myGroupFragment) {
        this.fragment = myGroupFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // 3 is the IME "search" action
        if (actionId == 3) {
            // The keyboard is hidden before filtering, and the contacts are filtered by the
            // trimmed box text. Returning true consumes the action, while other actions fall
            // through with false.
            InputMethodManager imm = (InputMethodManager)this.fragment.searchBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), 2);
            this.fragment.filterContacts(this.fragment.searchBox.getText().toString().trim());
            return true;
        }
        return false;
    }

    /**
     * Gives access to searchBox and filterContacts.
     */
    final MyGroupFragment fragment;
}
