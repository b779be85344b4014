/*
 * Handles messages for the share activity: a message whose what is 12 makes the activity call
 * fetchShareInfo, and every other code is ignored.
 */
package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;

class ActiveShareHandler extends Handler {
    final ActiveShareActivity activity;

    ActiveShareHandler(ActiveShareActivity activeShareActivity) {
        this.activity = activeShareActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default: {
                return;
            }
            case 12: {
                this.activity.fetchShareInfo();
                return;
            }
        }
    }
}
