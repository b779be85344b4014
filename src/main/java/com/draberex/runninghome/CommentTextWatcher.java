/*
 * Keeps the send button's selected state in step with whether the comment box holds non-blank
 * text.
 */
package com.draberex.runninghome;

import android.text.Editable;
import android.text.TextWatcher;

import com.draberex.runninghome.utils.StringUtils;

/**
 * Marks the send button as ready (selected) while the comment box holds text.
 */
class CommentTextWatcher implements TextWatcher {
    CommentTextWatcher(SendSpaceCommentsActivity activity) {
        this.activity = activity;
    }

    final SendSpaceCommentsActivity activity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed first, so whitespace alone leaves the button unselected; the view is
        // looked up again on every keystroke.
        activity.findViewById(R.id.commentSpaceSend).setSelected(!StringUtils.isEmpty(s.toString().trim()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
