/*
 * Handles taps on ActiveMemberActivity's member list by comparing the tapped UserInfo's user id
 * with the activity's ownerId. A match opens PersonSelfMsgActivity; any other member opens
 * PersonalMsgActivity with that member's identity, avatar and derived chat name.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.UserInfo;

/**
 * Opens a member's profile from the member list: your own entry goes to the self page, anyone
 * else's to the personal page.
 */
class ActiveMemberItemClickListener implements AdapterView.OnItemClickListener {
    // 外部类引用
    final ActiveMemberActivity activity;

    ActiveMemberItemClickListener(ActiveMemberActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes activity.members directly, so that list must line up with the adapter's
     * rows, and each entry must be a UserInfo or the casts throw.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // ownerId must be non-null; it is compared with the tapped member's user id.
        if (activity.ownerId.equals(((UserInfo) activity.members.get(position))
                .getUserId())) {
            // 跳转到个人信息
            Intent it_msg = new Intent();
            // The self page gets no extras.
            it_msg.setClass(activity,
                    PersonSelfMsgActivity.class);
            activity.startActivity(it_msg);
        } else {
            Intent it_msg = new Intent();
            it_msg.setClass(activity,
                    PersonalMsgActivity.class);
            it_msg.putExtra("uid", ((UserInfo) activity.members.get(position))
                    .getUserId());
            it_msg.putExtra("nickname", ((UserInfo) activity.members.get(position))
                    .getNickname());
            it_msg.putExtra("userNumber", ((UserInfo) activity.members.get(position))
                    .getUserNumber());
            // from marks the list the profile was opened from; GroupMemberItemClickListener sends
            // the same value.
            it_msg.putExtra("from", "member");

            // The chat user name is derived by EncryptUtils.encrypt from the member's user number
            // with "running" and "md5", not the raw number.
            String encryptUserId = EncryptUtils.encrypt(((UserInfo) activity.members.get(
                    position)).getUserNumber(), "running", "md5");// 加密以后的用户id
            it_msg.putExtra("toChatUsername", encryptUserId);
            // The avatar address is passed as stored, without a server base URL in front.
            it_msg.putExtra("headPortraitAddress", ((UserInfo) activity.members
                    .get(position)).getPicAddr());
            activity.startActivity(it_msg);
        }

    }
}
