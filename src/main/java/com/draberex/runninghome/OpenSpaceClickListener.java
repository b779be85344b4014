/*
 * Opens SpaceListActivity for the current user, passing the uid, a display name, the head picture
 * address and the gender as intent extras.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

class OpenSpaceClickListener implements View.OnClickListener {
    final PersonSelfMsgActivity activity;

    OpenSpaceClickListener(PersonSelfMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SpaceListActivity.class);
        intent.putExtra("uid", activity.mUserId);
        // An empty nickname falls back to userNumber. nickname must be non-null, or equals throws.
        intent.putExtra("nickname", activity.nickname.equals("") ? activity.userNumber : activity.nickname);
        intent.putExtra("headPortraitAddress", activity.headPictureAddress);
        intent.putExtra("gender", activity.gender);
        activity.startActivity(intent);
    }
}
