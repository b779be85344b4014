/*
 * Wraps a caller's logout callback so a successful logout first clears the stored password through
 * the helper, making isLoggedIn false, and only then notifies the caller. Progress and errors pass
 * straight through, and a null callback is tolerated.
 */
package com.draberex.runninghome.sdkhelper;

import com.easemob.EMCallBack;

class LogoutCallback implements EMCallBack {
    final ChatSdkHelper helper;
    private final EMCallBack callback;

    LogoutCallback(ChatSdkHelper helper, EMCallBack callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // 登出后清除保存的密码
        helper.setPassword(null);
        // The password is cleared even when no callback was given.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        if (callback != null) {
            callback.onProgress(progress, status);
        }
    }

    @Override
    public void onError(int code, String error) {
        // On failure the stored password is left untouched, so the user still counts as logged in.
        if (callback != null) {
            callback.onError(code, error);
        }
    }
}
