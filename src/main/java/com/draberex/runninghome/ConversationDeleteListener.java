/*
 * Click handler for a confirm dialog that deletes one group conversation: it removes the
 * conversation from the chat manager, deletes the invite records stored under the same user name,
 * drops it from the fragment's adapter, refreshes the list and closes the dialog.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.draberex.runninghome.database.InviteMessageDao;

class ConversationDeleteListener
        implements View.OnClickListener
{
    private final int position;
    private final boolean deleteMessages;
    private final Dialog dialog;
    final GroupMessageFragment fragment;

    ConversationDeleteListener(GroupMessageFragment fragment, int position, boolean deleteMessages, Dialog dialog)
    {
        this.fragment = fragment;
        this.position = position;
        this.deleteMessages = deleteMessages;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        EMChatManager.getInstance().deleteConversation(((EMConversation)this.fragment.adapter.getItem(this.position)).getUserName(), this.deleteMessages);
        new InviteMessageDao(this.fragment.getActivity()).deleteMessage(((EMConversation)this.fragment.adapter.getItem(this.position)).getUserName());
        // Removal comes after the two deletes because each of them looks the item up by position;
        // once it is removed, the same position would point at the next conversation.
        this.fragment.adapter.remove((EMConversation)this.fragment.adapter.getItem(this.position));
        this.fragment.adapter.notifyDataSetChanged();
        this.dialog.dismiss();
    }
}
