/*
 * Receives the Weibo authorization outcome for LoginActivity through the SDK's c interface. When
 * the bundle yields preferences whose a() is true, the user-info request starts. Otherwise, and on
 * a cancel or an exception, it shows a toast and closes the progress dialog.
 */
package com.draberex.runninghome;

import android.os.Bundle;
import android.widget.Toast;

import com.draberex.runninghome.auth.WeiboSsoLogin;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.c;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements c {
    final LoginActivity activity;

    WeiboAuthCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Bundle bundle) {
        // b.a builds the preferences from the returned bundle, and they stay on the activity for
        // the WeiboSsoLogin created below.
        activity.preferences = b.a(bundle);
        if (activity.preferences.a()) { // get weibo user info
            activity.showLastLogin(false);
            activity.userHelper = new WeiboSsoLogin(activity,
                    "YOUR_WEIBO_APP_KEY", activity.preferences);
            // Long.parseLong throws NumberFormatException if b() is not a decimal number.
            long uid = Long.parseLong(activity.preferences.b());
            activity.userHelper.requestUserInfo(uid, activity.requestListener);
        } else {
            String code = bundle.getString("code");
            String message = activity.getString(R.string.weibosdk_demo_toast_auth_failed);
            // The failure toast appends the returned code only when the bundle holds a non-empty
            // one.
            if (!StringUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            DialogUtils.dismissDialog(activity.progressDialog);
        }
    }

    @Override
    public void a() {
        Toast.makeText(activity, R.string.weibosdk_demo_toast_auth_canceled,
                Toast.LENGTH_LONG).show();
        DialogUtils.dismissDialog(activity.progressDialog);
    }

    @Override
    public void a(WeiboException e) {
        Toast.makeText(activity,
                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        DialogUtils.dismissDialog(activity.progressDialog);
    }
}
