package com.sina.weibo.sdk.api.share;

import android.content.Context;

/** Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): WeiboShareSDK under its obfuscated name. */
public class p {

	public static g a(Context context, String appKey) {
		return WeiboShareSDK.createWeiboAPI(context, appKey);
	}
}
