/*
 * Runs on the UI thread after a failed chat login. It first dismisses the shared loading dialog,
 * then shows a short toast with the server's error message appended to a fixed prefix.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.draberex.runninghome.utils.DialogUtils;

class LoginErrorToast implements Runnable {
    final LoginCallback loginCallback;
    // 错误信息
    private final String errorMessage;

    LoginErrorToast(LoginCallback loginCallback, String errorMessage) {
        this.loginCallback = loginCallback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(loginCallback.activity.loadingDialog);
        Toast.makeText(loginCallback.activity.getApplicationContext(),
                "聊天服务器登录失败: " + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
