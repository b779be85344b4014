/*
 * Handler for the sharing screen. what 1 calls fetchShareId on the activity, and every other code
 * falls through the switch without effect.
 */
package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;

class ShareSinaweiboHandler extends Handler {

    ShareSinaweiboHandler(ShareToSinaweibo shareTosina) {
        activity = shareTosina;
    }

    final ShareToSinaweibo activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.fetchShareId();
                break;
        }
    }
}
