/*
 * Opens the profile for a tapped ranking row. The row position indexes the captured list of
 * UserLevel entries, and each entry's getExp() value is used as the user id. Without a network it
 * only shows a short toast. With a network it opens the signed-in user's own page when the id
 * matches activity.userId, and otherwise the other user's page.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.util.NetUtils;
import com.draberex.runninghome.entity.UserLevel;

import java.util.ArrayList;

class ItemClickOpenProfileListener implements AdapterView.OnItemClickListener {
    final MainActivityNew activity;
    private final ArrayList rankAdapter;

    ItemClickOpenProfileListener(MainActivityNew activity, ArrayList rankAdapter) {
        this.activity = activity;
        this.rankAdapter = rankAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the list directly, so the list order must match the rows on screen.
        UserLevel activityRankData = (UserLevel) rankAdapter.get(position);
        String friendId = activityRankData.getExp();
        if (!NetUtils.hasNetwork(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(2131296569), Toast.LENGTH_SHORT).show();
        } else {
            if (activity.userId.equals(friendId)) {
                activity.startActivity(new Intent(activity.context, PersonSelfMsgActivity.class));
            } else {
                // The other user's id is passed as the "uid" extra.
                activity.startActivity(new Intent(activity.context, PersonalMsgActivity.class).putExtra("uid", friendId));
            }
        }
    }
}
