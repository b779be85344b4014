/*
 * When the keyboard's search key is pressed in LaunchActiveFragment, hides the soft keyboard via
 * the focused view's window token. It then filters the list by the trimmed searchEdit text, so "
 * park " filters by "park".
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LaunchActiveSearchListener implements TextView.OnEditorActionListener {
    final LaunchActiveFragment fragment;

    LaunchActiveSearchListener(LaunchActiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 先隐藏键盘
            ((InputMethodManager) fragment.searchEdit
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            fragment.getActivity().getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            fragment.filterList(fragment.searchEdit.getText().toString().trim());
            // true marks the search action as handled; other actions return false and fall through
            // to the editor's default behaviour.
            return true;
        }
        return false;
    }
}
