/*
 * Routes messages to SpaceAddActivity. what 10 passes the bundle's shareurl to handleShareResult,
 * 11 toasts the bundle's message, 13 toasts a parse-error text, and other codes are ignored.
 */
package com.draberex.runninghome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SpaceAddHandler extends Handler {

    final SpaceAddActivity activity;

    SpaceAddHandler(SpaceAddActivity spaceAddActivity) {
        activity = spaceAddActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                Bundle bundle = msg.getData();
                String shareurl = bundle.getString("shareurl");
                activity.handleShareResult(shareurl);
                break;
            case 11:
                // bundle was declared under case 10, but the switch body is a single scope, so it
                // is reassigned here rather than declared again.
                bundle = msg.getData();
                String message = bundle.getString("message");
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                break;
            case 13:
                Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
