/*
 * Receives the result of the third-party login authorization for LoginActivity and logs each step.
 * Cancel, error, a null reply, an empty JSON reply and an exception while reading the reply all
 * close the progress dialog. A usable reply leaves the dialog open and goes on to
 * activity.fetchQqUserInfo.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.txl.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthListener implements IUiListener {
    final LoginActivity activity;

    QqAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        LogUtils.log(activity.activity, "取消");
        DialogUtils.dismissDialog(activity.progressDialog);
    }

    @Override
    public void onComplete(Object response) {
        LogUtils.log(activity.activity, "onComplete...");
        if (response == null) {
            LogUtils.log(activity.activity, "授权失败");
            DialogUtils.dismissDialog(activity.progressDialog);
            return;
        }
        // The reply is cast to a JSONObject, and one with no keys counts as a failed
        // authorization.
        JSONObject jo = (JSONObject) response;
        if (jo != null) {
            int ret = jo.length();
            if (ret == 0) {
                LogUtils.log(activity.activity, "授权失败");
                DialogUtils.dismissDialog(activity.progressDialog);
                return;
            }
        }

        LogUtils.log(activity.activity, "授权成功,请稍后...");
        try {
            // getString throws when any of the three keys is absent; that jumps to the catch and
            // skips fetchQqUserInfo.
            String access_token = jo.getString("access_token");
            String expires_in = jo.getString("expires_in");
            String openID = jo.getString("openid");
            // The token, expiry and openid are handed to LoginActivity.tencent and its e() object
            // only if StringUtils.isEmpty is false for all three. fetchQqUserInfo runs in either
            // case.
            if (!StringUtils.isEmpty(access_token)
                    && !StringUtils.isEmpty(expires_in)
                    && !StringUtils.isEmpty(openID)) {
                LoginActivity.tencent.a(access_token, expires_in);
                LoginActivity.tencent.a(openID);
                LoginActivity.tencent.e().a(access_token,
                        expires_in);
                LoginActivity.tencent.e().a(openID);
                // preferredName is read from LoginActivity.tencent only after those values have
                // been set on it.
                activity.preferredName = LoginActivity.tencent.d();
            }
            activity.fetchQqUserInfo();

        } catch (Exception e) {
            DialogUtils.dismissDialog(activity.progressDialog);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError e) {
        LogUtils.log(activity.activity, "授权错误..");
        DialogUtils.dismissDialog(activity.progressDialog);
    }

}
