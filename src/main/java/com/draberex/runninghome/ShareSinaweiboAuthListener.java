/*
 * Callback for the Weibo SDK interface c. Only the Bundle overload of a acts: it passes the Bundle
 * to b.a, saves the result through TokenStore.saveToken and toasts that result's c() value. The
 * no-argument and WeiboException overloads do nothing.
 */
package com.draberex.runninghome;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.c;
import com.sina.weibo.sdk.exception.WeiboException;
import com.draberex.runninghome.auth.TokenStore;

class ShareSinaweiboAuthListener implements c {

    final ShareToSinaweibo activity;

    ShareSinaweiboAuthListener(ShareToSinaweibo shareTosina) {
        activity = shareTosina;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Bundle values) {
        b token = b.a(values);
        TokenStore.saveToken(activity.getApplicationContext(), token);
        Toast.makeText(activity.getApplicationContext(), "onAuthorizeComplete token = " + token.c(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(WeiboException e) {
    }
}
