/*
 * Back-button handler for the comment screen: any click on the attached view finishes the
 * SendSpaceCommentsActivity passed in.
 */
package com.draberex.runninghome;

import android.view.View;

class SendSpaceCommentsBackListener implements View.OnClickListener {

    SendSpaceCommentsBackListener(SendSpaceCommentsActivity sendSpaceCommentsActivity) {
        this.activity = sendSpaceCommentsActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }

    final SendSpaceCommentsActivity activity;
}
