/*
 * Click handler for the conversation dialog that clears the unread count of the conversation at
 * the given position in the fragment's conversation list, then refreshes the adapter and closes
 * the dialog.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

import com.easemob.chat.EMConversation;

class ConversationMarkReadAllListener
        implements View.OnClickListener
{
    private final int position;
    private final Dialog dialog;
    final GroupMessageFragment fragment;

    ConversationMarkReadAllListener(GroupMessageFragment fragment, int position, Dialog dialog)
    {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        ((EMConversation)this.fragment.conversations.get(this.position)).resetUnreadMsgCount();
        this.fragment.adapter.notifyDataSetChanged();
        this.dialog.dismiss();
    }
}
