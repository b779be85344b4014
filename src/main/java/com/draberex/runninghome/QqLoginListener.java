/*
 * Receives the QQ authorization result for LoginActivity. On completion the response goes to
 * QqUserInfoRunnable on a new thread. That runnable parses it and hands the profile to
 * LoginActivity's handler.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.txl.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ authorization listener. The progress dialog closes on cancel, completion and error.
 */
class QqLoginListener implements IUiListener {
    final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        DialogUtils.dismissDialog(activity.progressDialog);
    }

    @Override
    public void onComplete(Object response) {
        DialogUtils.dismissDialog(activity.progressDialog);
        // Parsing runs off the UI thread, and its results come back only through the handler
        // message.
        new Thread(new QqUserInfoRunnable(this, response)).start();
    }

    @Override
    public void onError(UiError error) {
        LogUtils.log(activity.activity, "授权错误.." + error.b);
        DialogUtils.dismissDialog(activity.progressDialog);
    }
}
