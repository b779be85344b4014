/*
 * Handles messages for MemberActivity: a message with what == 1 triggers loadMembers, and other
 * codes are ignored.
 */
package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;

class MemberHandler extends Handler {

    final MemberActivity activity;

    MemberHandler(MemberActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1) {
            activity.loadMembers();
        }
    }
}
