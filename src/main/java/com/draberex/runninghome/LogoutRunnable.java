/*
 * Completes a logout. It dismisses the progress dialog, clears the stored login state and user
 * from the activity's session, then opens LoginActivity and finishes the current activity.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.content.Intent;

class LogoutRunnable implements Runnable {
    LogoutRunnable(final ChangePhoneLogoutCallback owner,
                   final ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    final ChangePhoneLogoutCallback owner;

    private final ProgressDialog progressDialog;

    @Override
    public void run() {
        progressDialog.dismiss();
        // 重新显示登陆页面
        owner.activity.session.clearLoginState();
        owner.activity.session.clearUser();
        owner.activity.finish();
        Intent intent = new Intent();
        intent.setClass(owner.activity, LoginActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }

}
