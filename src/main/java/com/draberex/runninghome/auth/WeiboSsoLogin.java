/*
 * Calls the Weibo users endpoint for an authorized session: the constructor hands the base URL and
 * token to AuthorizedRequest, and requestUserInfo builds parameters from the app key and the uid,
 * then issues a GET on /show.json under that URL.
 */
package com.draberex.runninghome.auth;

import android.content.Context;

import com.sina.weibo.sdk.net.f;
import com.sina.weibo.sdk.net.g;

/**
 * 微博授权后读取用户信息（users/show）。
 */
public class WeiboSsoLogin extends AuthorizedRequest {
    private static final String API_USERS = "https://api.weibo.com/2/users";
    private final String appKey;

    public WeiboSsoLogin(Context context, String appKey, com.sina.weibo.sdk.a.b token) {
        super(context, API_USERS, token);
        this.appKey = appKey;
    }

    public void requestUserInfo(long uid, f listener) {
        g params = new g(appKey);
        params.a("uid", uid);
        sendRequest(url + "/show.json", params, "GET", listener);
    }
}
