/*
 * Runs on the UI thread after the chat connection drops, and picks a reaction by error code. Two
 * codes end the session through the activity: one reports the account as removed, and the other
 * closes all activities before the conflict logout. Any other code shows a toast if the device has
 * network. It then either retries the chat login when no session key is stored, or warns about the
 * network when one is.
 */
package com.draberex.runninghome;

import android.text.TextUtils;
import android.widget.Toast;

import com.easemob.util.NetUtils;
import com.draberex.runninghome.app.RunApplication;

class ConnectionErrorHandler implements Runnable {
    final ConnectionStateListener connectionListener;
    // 错误代码
    private final int errorCode;

    ConnectionErrorHandler(ConnectionStateListener connectionListener, int errorCode) {
        this.connectionListener = connectionListener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (errorCode == -1023) {
            // 显示帐号已经被移除
            connectionListener.activity.handleAccountRemoved();
        } else if (errorCode == -1014) {
            // 显示帐号在其他设备登陆
            MainActivityNew.finishAllActivities();
            connectionListener.activity.forceLogoutConflict();
        } else {
            if (NetUtils.hasNetwork(connectionListener.activity.context)) {
                // 显示聊天服务器连接不成功
                Toast.makeText(connectionListener.activity.context, "连接不到聊天服务器",
                        Toast.LENGTH_LONG).show();
            }
            if (TextUtils.isEmpty(RunApplication.getInstance()
                    .getSessionKey())) {
                // The retry passes true to loginEasemob when the stored "pwd" is empty and false
                // otherwise. A missing "pwd" entry would throw on toString before either call.
                if (TextUtils.isEmpty(connectionListener.activity.userStore.getAll()
                        .get("pwd").toString())) {
                    connectionListener.activity.loginEasemob(true);
                } else {
                    connectionListener.activity.loginEasemob(false);
                }
            } else {
                Toast.makeText(connectionListener.activity.context, "当前网络不可用，请检查网络设置", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
