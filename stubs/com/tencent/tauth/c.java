package com.tencent.tauth;

import android.content.Context;

/** Stand-in for the QQ SDK (com.tencent.tauth, not served): Tencent under its obfuscated name. */
public class c extends Tencent {

	private c(String appId) {
		super(appId);
	}

	public static c a(String appId, Context context) {
		return new c(appId);
	}
}
