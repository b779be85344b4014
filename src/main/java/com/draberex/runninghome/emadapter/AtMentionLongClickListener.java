/*
 * On a long press, fills the shared chat input with "@" plus this row's content text and focuses
 * it. Returning true consumes the press, so no click follows.
 */
package com.draberex.runninghome.emadapter;

import android.view.View;

import com.draberex.runninghome.ChatActivity;

class AtMentionLongClickListener implements View.OnLongClickListener {
    final MessageAdapter outer;
    private final MessageViewHolder holder;

    AtMentionLongClickListener(MessageAdapter roote, MessageViewHolder holder) {
        this.outer = roote;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        ChatActivity.inputText.setText("@" + holder.contentView.getText().toString());
        ChatActivity.inputText.requestFocus();
        return true;
    }
}
