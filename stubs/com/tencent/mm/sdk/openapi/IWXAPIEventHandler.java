package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): takes WeChat's answer in the app's WXEntryActivity / WXPayEntryActivity. */
public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
