/*
 * On click, returns the chat input area to its plain state: the extra panel, the more layout and
 * the toolbar are gone, and the show-panel button comes back in place of the hide-panel button.
 */
package com.draberex.runninghome;

import android.view.View;

class ChatPanelResetListener implements View.OnClickListener {
    ChatPanelResetListener(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public void onClick(View v) {
        // Sets the input bar background from a raw resource id.
        activity.inputBar
                .setBackgroundResource(2130837796);
        activity.extraPanel.setVisibility(View.GONE);
        activity.showPanelButton.setVisibility(View.VISIBLE);
        activity.hidePanelButton.setVisibility(View.INVISIBLE);
        activity.moreLayout.setVisibility(View.GONE);
        activity.toolbarLayout.setVisibility(View.GONE);
    }
}
