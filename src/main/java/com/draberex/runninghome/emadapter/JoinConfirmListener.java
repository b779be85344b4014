/*
 * Handles the ok button of ActiveInfoDialog: it checks the network, then starts ActivitySubmitTask
 * on the URL that buildUpdateActivityHostUrl makes from text, groupId and activityId. With no
 * network, only a message dialog appears and nothing is sent.
 */
package com.draberex.runninghome.emadapter;

import android.app.Dialog;
import android.view.View;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

class JoinConfirmListener implements View.OnClickListener {
    final ActiveInfoDialog parent;
    private final String text;
    private final String groupId;
    private final String activityId;
    private final Dialog dialog;

    JoinConfirmListener(ActiveInfoDialog roote, String text, String groupId, String activityId, Dialog dialog) {
        this.parent = roote;
        this.text = text;
        this.groupId = groupId;
        this.activityId = activityId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!ServerApi.isNetworkAvailable(parent.parent.outer.context)) {
            DialogUtils.showMessageDialog(parent.parent.outer.context, "请检查您的网络");
        } else {
            ActivitySubmitTask sendState = new ActivitySubmitTask(parent.parent.outer);
            String chatKey = ServerApi.buildUpdateActivityHostUrl(text,groupId, activityId);
            sendState.execute(chatKey);
        }
        // This runs after both branches, so a failed network check also closes the dialog.
        dialog.dismiss();
    }
}
