package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.content.Intent;

/**
 * Dismisses the dialog, then logs out and clears the session before returning the user to the
 * login screen.
 */
class LogoutRunnable implements Runnable {
    LogoutRunnable(final LogoutCallback owner,
                   final ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    final LogoutCallback owner;

    private final ProgressDialog progressDialog;

    @Override
    public void run() {
        progressDialog.dismiss();
        // 重新显示登陆页面
        owner.activity.session.logout();
        owner.activity.session.clear();
        owner.activity.finish();
        Intent intent = new Intent();
        intent.setClass(owner.activity, LoginActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }

}
