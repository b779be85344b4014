package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ContactInviteHandler extends Handler {
    final ActivePickContactsActivity activity;

    ContactInviteHandler(final ActivePickContactsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what == 2 is acted on. The "sending" toast shows while index is below
        // selectedUsers.size() - 1, and the success toast shows after that.
        if (msg.what != 1 && msg.what == 2) {
            if (this.activity.index < this.activity.selectedUsers.size() - 1) {
                Toast.makeText(this.activity, "邀请消息正在发送中", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.activity, "邀请消息发送成功", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
