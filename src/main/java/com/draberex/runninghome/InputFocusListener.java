/*
 * Sets the chat input bar's background whenever the input gains or loses focus. Both branches use
 * the same help_search_box drawable, so the look does not change with focus.
 */
package com.draberex.runninghome;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
    InputFocusListener(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.inputBar
                    .setBackgroundResource(R.drawable.help_search_box);
        } else {
            activity.inputBar
                    .setBackgroundResource(R.drawable.help_search_box);
        }

    }
}
