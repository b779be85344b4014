/*
 * Click listener that opens PersonalMsgActivity for the first entry of the captured UserLevel
 * list. That entry's getExp() value is passed as the "uid" extra.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.entity.UserLevel;

import java.util.ArrayList;

class OpenPersonalMsgListener implements View.OnClickListener {
    final MainActivityNew activity;
    private final ArrayList rankData;

    OpenPersonalMsgListener(MainActivityNew activity, ArrayList rankData) {
        this.activity = activity;
        this.rankData = rankData;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalMsgActivity.class);
        // Only index 0 is read, so the list must hold at least one entry when clicked; which view
        // was clicked makes no difference.
        UserLevel activityRankData = (UserLevel) rankData.get(0);
        intent.putExtra("uid", activityRankData.getExp());
        activity.startActivity(intent);
    }
}
