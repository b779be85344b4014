package com.sina.weibo.sdk.a;

import android.os.Bundle;

/** Stand-in for the Weibo SDK's access token (not served; obfuscated name b): uid, token, expiry time in ms. */
public class b {

	private String uid = "";
	private String token = "";
	private long expiresTime;

	/** From the bundle of an approval (expires_in in seconds from now). */
	public static b a(Bundle values) {
		b t = new b();
		t.a(values.getString("uid", ""));
		t.b(values.getString("access_token", ""));
		String expiresIn = values.getString("expires_in");
		if (expiresIn != null && expiresIn.length() > 0) {
			t.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
		return t;
	}

	/** Session valid: a token that has not expired. */
	public boolean a() {
		return token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	/** The uid. */
	public String b() {
		return uid;
	}

	/** The token. */
	public String c() {
		return token;
	}

	/** When the token expires, in ms. */
	public long d() {
		return expiresTime;
	}

	public void a(String uid) {
		this.uid = uid;
	}

	public void b(String token) {
		this.token = token;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
