package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): a request to WeChat. */
public abstract class BaseReq {

	public String transaction;

	/** 1 sign-in, 2 message, 5 pay. */
	public abstract int getType();

	/** Whether WeChat can take the request. */
	public abstract boolean checkArgs();
}
