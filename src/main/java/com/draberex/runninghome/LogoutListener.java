/*
 * Moves both outcomes of the chat logout onto the UI thread. Success hands this listener and the
 * dialog to SettingLogoutRunnable, and an error only dismisses the dialog.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;

/**
 * 设置页退出登录的回调：聊天服务器登出后在界面线程里清理并回到登录页
 */
class LogoutListener implements EMCallBack {
    final SettingActivity activity;
    private final ProgressDialog progressDialog;

    LogoutListener(SettingActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new SettingLogoutRunnable(this, progressDialog));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String message) {
        // On error nothing else happens, so the user remains on the settings page.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        });
    }
}
