/*
 * Watches the chat input text and toggles the chat activity's more and send buttons so that
 * exactly one of them is visible.
 */
package com.draberex.runninghome;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draberex.runninghome.utils.StringUtils;

class InputTextWatcher implements TextWatcher {
    InputTextWatcher(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    /**
     * Runs for every edit, including text set from code, so the buttons always follow the current
     * text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Non-empty text hides the more button and shows the send button; empty text reverses this.
        if (!StringUtils.isEmpty(s)) {
            activity.buttonMore.setVisibility(View.GONE);
            activity.buttonSendMessage.setVisibility(View.VISIBLE);
        } else {
            activity.buttonMore.setVisibility(View.VISIBLE);
            activity.buttonSendMessage.setVisibility(View.GONE);
        }

    }

    /**
     * No work happens before or after a change; only onTextChanged acts.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
