package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Only what 12 is handled, sent by ShareSportingUploadCallback after a reply with state "0"; other codes
 * are ignored.
 */
class ShareSportingHandler extends Handler {

    final ShareSportingActivity activity;

    ShareSportingHandler(ShareSportingActivity shareSportingActivity) {
        activity = shareSportingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
                activity.fetchSharePoints();
                break;
        }
    }
}
