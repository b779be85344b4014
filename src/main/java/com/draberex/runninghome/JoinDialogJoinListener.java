/*
 * Handles the join button in JoinDialogActivity. With no network it only shows a message dialog.
 * Otherwise it builds the join URL from the user and activity ids and runs JoinDialogTask on it.
 */
package com.draberex.runninghome;

import android.view.View;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

class JoinDialogJoinListener implements View.OnClickListener {
    final JoinDialogActivity activity;

    JoinDialogJoinListener(JoinDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ServerApi.isNetworkAvailable(JoinDialogActivity.instance)) {
            DialogUtils.showMessageDialog(JoinDialogActivity.instance, "请检查您的网络");
            return;
        }
        String JOIN_ACTIVITY_URL = ServerApi.buildJoinActivityUrl(activity.userId, activity.activeId, "1");
        new JoinDialogTask(activity).execute(JOIN_ACTIVITY_URL);
    }
}
