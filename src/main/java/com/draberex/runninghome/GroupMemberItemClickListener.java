/*
 * Opens a group member's profile from MemberActivity's list, choosing the self page or another
 * member's page by comparing uids.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.Member;

class GroupMemberItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Supplies userId, members and startActivity; members must hold Member objects or the casts
     * throw.
     */
    final MemberActivity activity;

    GroupMemberItemClickListener(MemberActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i must be a valid index into activity.members. Tapping your own entry opens your own
        // profile; tapping anyone else opens theirs, with details for starting a chat.
        if(activity.userId.equals(((Member) activity.members.get(i)).getUid())){
            Intent intent = new Intent();
            // The self page gets no extras.
            intent.setClass(activity, PersonSelfMsgActivity.class);
            activity.startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setClass(activity, PersonalMsgActivity.class);
            intent.putExtra("uid", ((Member) activity.members.get(i)).getUid());
            intent.putExtra("nickname", ((Member) activity.members.get(i)).getNickname());
            intent.putExtra("userNumber", ((Member) activity.members.get(i)).getUserNumber());
            // from is member, the same value ActiveMemberItemClickListener sends.
            intent.putExtra("from", "member");
            // The chat target comes from userNumber through EncryptUtils.encrypt with "running"
            // and "md5", not from the uid.
            intent.putExtra("toChatUsername", EncryptUtils.encrypt(((Member) activity.members.get(i)).getUserNumber(), "running", "md5"));
            // The avatar address is passed as stored, without a server base URL in front.
            intent.putExtra("headPortraitAddress", ((Member) activity.members.get(i)).getMemberheadAddress());
            activity.startActivity(intent);
        }
    }
}
