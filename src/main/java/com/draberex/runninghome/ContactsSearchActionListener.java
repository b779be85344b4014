/*
 * Handles the keyboard's search action on a contacts screen by hiding the soft keyboard and
 * filtering the fragment's contacts by the trimmed text of its search field.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ContactsSearchActionListener implements TextView.OnEditorActionListener {
    final TXLFrag fragment;

    ContactsSearchActionListener (TXLFrag frag) {
        this.fragment = frag;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the search action is consumed. Returning false for any other action lets the text
        // view apply its default handling.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            handled = true;

            InputMethodManager imm = (InputMethodManager)fragment.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            String query = fragment.searchEditText.getText().toString().trim();
            fragment.filterContacts(query);
        }

        return handled;
    }
}
