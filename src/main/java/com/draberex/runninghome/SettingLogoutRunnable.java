/*
 * Performs logout by clearing several stores: the bitmap cache, the chat SDK options, the stored
 * user info and login state, push notifications, and cookies. It then closes the progress dialog,
 * opens LoginActivity and finishes the settings screen.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.draberex.runninghome.sdkhelper.ChatSdkHelper;

class SettingLogoutRunnable implements Runnable {

    SettingLogoutRunnable(LogoutListener logoutListener, ProgressDialog progressDialog) {
        handler = logoutListener;
        dialog = progressDialog;
    }

    public void run() {
        handler.activity.bitmapUtils.clearCache();
        ChatSdkHelper.getInstance().getOptions().clear();
        handler.activity.settings.clearUserInfo();
        handler.activity.settings.clearLoginState();
        JPushInterface.clearAllNotifications(SettingActivity.instance);
        JPushInterface.stopPush(SettingActivity.instance);
        // Closing MainActivityNew is best-effort: if its static instance is null or finish throws,
        // the exception is printed and logout continues.
        try {
            MainActivityNew.instance.finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        handler.activity.clearCookies(handler.activity);
        // The dialog is dismissed only after all clearing is done, just before LoginActivity
        // starts.
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(handler.activity, LoginActivity.class);
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }

    final LogoutListener handler;
    private final ProgressDialog dialog;
}
