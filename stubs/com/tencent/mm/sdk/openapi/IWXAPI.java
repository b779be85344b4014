package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): the app's handle on WeChat. */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/** False when WeChat is missing, the app is not registered or the request is incomplete. */
	boolean sendReq(BaseReq req);

	/** Hands the answer that WeChat started the activity with to the handler; false if the intent carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
