/*
 * Handles the search key of the message list's search box: it shows a toast, hides the keyboard
 * and filters the fragment's chat lists with the trimmed text.
 */
package com.draberex.runninghome;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

class MessageListSearchListener implements TextView.OnEditorActionListener {

    final MessageListFrag fragment;

    MessageListSearchListener(MessageListFrag fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed (true). Other actions return false so default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A toast appears on every search, even when nothing matches.
            Toast.makeText(fragment.getActivity(), "搜索", Toast.LENGTH_LONG).show();
            // INPUT_METHOD_SERVICE is a static Context constant, so reading it through the
            // activity instance gives the same key.
            InputMethodManager imm = (InputMethodManager) fragment.searchBox.getContext()
                    .getSystemService(fragment.getActivity().INPUT_METHOD_SERVICE);
            // This assumes a view in the activity has focus; its window token is needed to hide
            // the keyboard.
            imm.hideSoftInputFromWindow(
                    fragment.getActivity().getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // The query is trimmed, so leading and trailing spaces do not change the filter.
            fragment.filterConversations(fragment.searchBox.getText().toString().trim());
            return true;
        }
        return false;
    }
}
