/*
 * Routes a tap on an activity message to one of three outcomes, checked in order: a non-empty aid
 * opens NotMyActiveInfoActivity, else a non-empty groupId posts ActiveInfoDialog, else a non-empty
 * activityId posts JoinPromptDialog. If all three are empty, nothing happens. Each dialog gets
 * this listener so it can reach the adapter's activity and context.
 */
package com.draberex.runninghome.emadapter;

import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.NotMyActiveInfoActivity;
import com.draberex.runninghome.utils.StringUtils;

class ActiveClickListener implements View.OnClickListener {
    final MessageAdapter outer;
    private final String aid;
    private final String msgId;
    private final String groupId;
    private final String activityId;
    private final String title;
    private final String content;
    private final String location;
    private final String url;

    ActiveClickListener(MessageAdapter roote, String aid, String msgId, String groupId, String activityId,
                        String title, String content, String location, String url) {
        this.outer = roote;
        this.aid = aid;
        this.msgId = msgId;
        this.groupId = groupId;
        this.activityId = activityId;
        this.title = title;
        this.content = content;
        this.location = location;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (!StringUtils.isEmpty(aid)) {
            // The extra comes from the "aid" key of the map parsed from msgId, not from the aid
            // field, which only selects this branch.
            String ok = (String) outer.parseContent(msgId).get("aid");
            outer.context.startActivity(new Intent(outer.context,
                    NotMyActiveInfoActivity.class)
                    .putExtra("aid", ok));
        } else if (!StringUtils.isEmpty(groupId)) {
            // Passes title, content, location and url as the dialog's text, aid, groupId and
            // activityId arguments.
            outer.activity.runOnUiThread(new ActiveInfoDialog(this, title, content, location, url));
        } else if (!StringUtils.isEmpty(activityId)) {
            outer.activity.runOnUiThread(new JoinPromptDialog(this, title, content, url));
        }
    }
}
