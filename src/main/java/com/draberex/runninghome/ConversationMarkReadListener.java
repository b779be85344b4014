/*
 * Click handler that zeroes the unread count of the one conversation at the given position, read
 * from the fragment's conversations list rather than the adapter, then redraws the list and
 * dismisses the dialog.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

import com.easemob.chat.EMConversation;

class ConversationMarkReadListener
        implements View.OnClickListener
{
    private final int position;
    private final Dialog dialog;
    final GroupMessageFragment fragment;

    ConversationMarkReadListener(GroupMessageFragment fragment, int position, Dialog dialog)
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
