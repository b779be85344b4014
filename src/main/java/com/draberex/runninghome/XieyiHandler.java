/*
 * Loads the user agreement page in the activity's web view when a message with what == 1 carries
 * "2" under the bundle key "result". Other results and message codes are ignored.
 */
package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;

import com.draberex.runninghome.tools.http.ServerApi;

class XieyiHandler extends Handler {
    final XieyiActivity activity;

    XieyiHandler(XieyiActivity xieyiActivity) {
        activity = xieyiActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                String result = message.getData().getString("result");
                // The bundle must contain "result", because Bundle.getString returns null for a
                // missing key and equals would then throw.
                if (result.equals("2")) {
                    activity.webView.loadUrl(ServerApi.userAgreementUrl);
                }
                break;
        }
    }
}
