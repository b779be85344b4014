/*
 * Base for requests that carry a token. Subclasses keep the context, URL and token given at
 * construction and call sendRequest, which checks its inputs, adds token.c() under access_token
 * and passes the call to a new com.sina.weibo.sdk.net.a built on the stored context.
 */
package com.draberex.runninghome.auth;

import android.content.Context;

import com.draberex.runninghome.utils.StringUtils;

/**
 * 
 * @Description 授权访问微博API基础类。
 */
public abstract class AuthorizedRequest {
    private static final String TAG = AuthorizedRequest.class.getName();

    protected Context context;
    protected com.sina.weibo.sdk.a.b token;
    protected String url;

    public AuthorizedRequest(Context context, String url,
            com.sina.weibo.sdk.a.b token) {
        this.context = context;
        this.url = url;
        this.token = token;
    }

    protected void sendRequest(String url, com.sina.weibo.sdk.net.g params,
            String httpMethod, com.sina.weibo.sdk.net.f listener) {
        // A null or empty argument, or a null stored token, is only logged, and the method returns
        // without calling the listener, so callers get no failure callback. The url argument is
        // what is sent; the url field is not read here.
        if (token == null || StringUtils.isEmpty(url) || params == null
                || StringUtils.isEmpty(httpMethod) || listener == null) {
            com.sina.weibo.sdk.b.f.c(TAG, "Argument error!");
            return;
        }

        // 设置通用参数
        params.a("access_token", token.c());

        com.sina.weibo.sdk.net.a httpUtil = new com.sina.weibo.sdk.net.a(this.context);
        httpUtil.a(url, params, httpMethod, listener);
    }
}
