/*
 * Starts SpaceListActivity for the profile shown in PersonalMsgActivity, passing uid, a display
 * name, the head picture URL and gender as extras read from the activity at click time.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

class OpenSpaceListListener implements View.OnClickListener {

    final PersonalMsgActivity activity;

    OpenSpaceListListener(PersonalMsgActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SpaceListActivity.class);
        intent.putExtra("uid", this.activity.uid);
        // fall back to the other name when no nickname is set
        intent.putExtra("nickname", this.activity.nickname.equals("") ? this.activity.userNumber : this.activity.nickname);
        intent.putExtra("headPortraitAddress", this.activity.headPictureUrl);
        intent.putExtra("gender", this.activity.gender);
        this.activity.startActivity(intent);
    }
}
