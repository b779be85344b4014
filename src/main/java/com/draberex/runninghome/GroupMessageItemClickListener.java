/*
 * Opens ChatActivity as a group chat for the tapped conversation, passing the conversation's user
 * name as groupId and, when a known group matches it, that group's gid and host id.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.entity.GroupInfo;
import com.easemob.chat.EMConversation;

class GroupMessageItemClickListener
        implements AdapterView.OnItemClickListener
{
    final GroupMessageFragment fragment;

    GroupMessageItemClickListener(GroupMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        String userName = ((EMConversation)this.fragment.adapter.getItem(position)).getUserName();
        Intent intent = new Intent(this.fragment.getActivity(), ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("groupId", userName);
        // ChatActivity finds the group (its name, and 群资料) by gid, as from 我的群.
        for (GroupInfo group : this.fragment.contacts) {
            // Matching goes by Easemob id; if none match, the groupid and groupownerId extras are
            // left out, and if several match the last one's values win.
            if (group.getEasemobId().equals(userName)) {
                intent.putExtra("groupid", group.getGid());
                intent.putExtra("groupownerId", group.getHostId());
            }
        }
        this.fragment.startActivity(intent);
    }
}
