/*
 * Saves a token's three values to the com_weibo_sdk_android preferences file and rebuilds a token
 * from them. A round trip depends on matched pairs: token.b() is saved as uid and read back
 * through token.a(String), token.c() as access_token through token.b(String), and token.d() as
 * expires_in through token.a(long).
 */
package com.draberex.runninghome.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore {
    
    public static com.sina.weibo.sdk.a.b loadToken(final Context context) {
        if (context == null) {
            return null;
        }

        //从SharedPreferences中读取用户信息
        com.sina.weibo.sdk.a.b token = new com.sina.weibo.sdk.a.b();
        SharedPreferences sp = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        // Missing keys fall back to an empty string and 0, so a token is returned even when
        // nothing was saved.
        token.a(sp.getString("uid", ""));
        token.b(sp.getString("access_token", ""));
        token.a(sp.getLong("expires_in", 0));

        return token;
    }

    public static void saveToken(
            final Context context, final com.sina.weibo.sdk.a.b token) {
        if (context == null || token == null) {
            return;
        }

        //把用户信息保存到SharedPreferences中
        SharedPreferences sp = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("uid", token.b());
        editor.putString("access_token", token.c());
        editor.putLong("expires_in", token.d());
        editor.commit();
    }
}
