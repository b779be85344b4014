/*
 * Both outcomes of the chat logout are moved onto the UI thread. Success passes this callback and
 * the dialog to LogoutRunnable, while an error only dismisses the dialog.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;

/**
 * 更换手机号后退出登录的回调：聊天服务器登出后清除登录信息并回到登录页
 */
class ChangePhoneLogoutCallback implements EMCallBack {
    final ChangePhoneActivity activity;
    private final ProgressDialog progressDialog;

    ChangePhoneLogoutCallback(ChangePhoneActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new LogoutRunnable(this, progressDialog));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String message) {
        // On error nothing else happens, so the user stays on this page.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        });
    }
}
