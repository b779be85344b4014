/*
 * Handles the join button of JoinPromptDialog. Without network it shows a message dialog.
 * Otherwise it starts JoinActivityTask on a URL built from text, groupId and "1". The dialog is
 * dismissed either way.
 */
package com.draberex.runninghome.emadapter;

import android.app.Dialog;
import android.view.View;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

class JoinConfirmClickListener implements View.OnClickListener {
    final JoinPromptDialog parent;
    private final String text;
    private final String groupId;
    private final Dialog dialog;

    /**
     * JoinPromptDialog passes its groupId as text and its aid as groupId.
     */
    JoinConfirmClickListener(JoinPromptDialog roote, String text, String groupId, Dialog dialog) {
        this.parent = roote;
        this.text = text;
        this.groupId = groupId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!ServerApi.isNetworkAvailable(parent.parent.outer.context)) {
            DialogUtils.showMessageDialog(parent.parent.outer.context, "请检查您的网络");
        } else {
            JoinActivityTask joinTask = new JoinActivityTask(parent.parent.outer);
            String chatKey = ServerApi.buildJoinActivityUrl(text,groupId,"1");
            joinTask.execute(chatKey);
            System.out.println(chatKey);
        }
        dialog.dismiss();
    }
}
