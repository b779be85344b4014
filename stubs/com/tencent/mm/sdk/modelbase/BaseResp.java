package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): WeChat's answer, handed to WXEntryActivity / WXPayEntryActivity. */
public abstract class BaseResp {

	/**
	 * Only these two codes are defined here; the WeChat SDK also defines ERR_COMM,
	 * ERR_SENT_FAILED, ERR_AUTH_DENIED and ERR_UNSUPPORT.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String transaction;

	/** 1 sign-in, 2 message, 5 pay. */
	public abstract int getType();
}
