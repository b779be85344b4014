/*
 * Opens ChatActivity when a row in MyGroupFragment's list is tapped. The tapped position indexes
 * the list given at construction, so that list must be in the same order as the adapter. The
 * GroupInfo at that position supplies the extras, with chatType set to 2. The chat is started for
 * a result with request code 0, which comes back to the fragment's onActivityResult.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.entity.GroupInfo;

import java.util.List;

class GroupItemClickListener
implements AdapterView.OnItemClickListener {
    GroupItemClickListener(MyGroupFragment myGroupFragment, List list) {
        this.fragment = myGroupFragment;
        this.groups = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.fragment.context, ChatActivity.class);
        intent.putExtra("chatType", 2);
        // The keys "groupId" and "groupid" differ only in case and carry different values:
        // getEasemobId here and getGid below.
        intent.putExtra("groupId", ((GroupInfo)this.groups.get(position)).getEasemobId());
        intent.putExtra("groupname", ((GroupInfo)this.groups.get(position)).getName());
        intent.putExtra("groupid", ((GroupInfo)this.groups.get(position)).getGid());
        intent.putExtra("groupownerId", ((GroupInfo)this.groups.get(position)).getHostId());
        intent.putExtra("groupheadurl", ((GroupInfo)this.groups.get(position)).getHeadPictureUrl());
        intent.putExtra("mynickingroup", ((GroupInfo)this.groups.get(position)).getMemberNickname());
        this.fragment.startActivityForResult(intent, 0);
    }

    final MyGroupFragment fragment;
    private final List groups;
}
