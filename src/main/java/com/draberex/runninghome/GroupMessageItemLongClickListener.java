/*
 * Long-press handler for the group message list that opens the fragment's conversation dialog for
 * the pressed row, passing true, and returns false so the event is not consumed.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class GroupMessageItemLongClickListener
        implements AdapterView.OnItemLongClickListener
{
    final GroupMessageFragment fragment;

    GroupMessageItemLongClickListener(GroupMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        this.fragment.showConversationDialog(position, true);
        return false;
    }
}
