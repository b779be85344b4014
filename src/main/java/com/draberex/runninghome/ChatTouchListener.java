/*
 * On any touch, hides the keyboard and collapses the chat's extra panel, more layout and toolbar,
 * putting the show-panel button back in place of the hide-panel button.
 */
package com.draberex.runninghome;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    ChatTouchListener(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        activity.extraPanel.setVisibility(View.GONE);
        activity.showPanelButton.setVisibility(View.VISIBLE);//显示panel按钮
        activity.hidePanelButton.setVisibility(View.INVISIBLE);
        activity.moreLayout.setVisibility(View.GONE);
        activity.toolbarLayout.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the touched view's own handling still
        // runs.
        return false;
    }
}
