/*
 * Opens ChatActivity for the user shown on a card, but only when the activity already holds a
 * non-empty chatUserId; otherwise a click does nothing. The name is read from nameView at click
 * time, so later text changes are picked up. The number, run list, avatar URL and gender are fixed
 * when the listener is built.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draberex.runninghome.entity.UserLevel;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;

class ChatOpenClickListener implements View.OnClickListener {
    // 外部类引用
    final MainActivityNew activity;
    private final TextView nameView;
    private final String userNumber;
    private final ArrayList runList;
    private final String headPortraitUrl;
    private final String gender;

    ChatOpenClickListener(MainActivityNew activity, TextView nameView, String userNumber,
                          ArrayList runList, String headPortraitUrl, String gender) {
        this.activity = activity;
        this.nameView = nameView;
        this.userNumber = userNumber;
        this.runList = runList;
        this.headPortraitUrl = headPortraitUrl;
        this.gender = gender;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(activity.chatUserId)) {
            Intent intent1 = new Intent();
            intent1.setClass(activity, ChatActivity.class);
            intent1.putExtra(
                    "userId",
                    activity.chatUserId);
            intent1.putExtra("runname",
                    nameView.getText().toString());

            intent1.putExtra("usernumber", userNumber);

            // The runuid comes from the first list entry's getExp(), so runList must be non-empty
            // and its first element must be a UserLevel, or the get or the cast throws before the
            // activity starts.
            intent1.putExtra("runuid", ((UserLevel) runList.get(0))
                    .getExp());// 这是被加好友者的runuid

            intent1.putExtra("headPortraitAddress",
                    headPortraitUrl);

            intent1.putExtra("gender", gender);
            activity.startActivity(intent1);
        }
    }
}
