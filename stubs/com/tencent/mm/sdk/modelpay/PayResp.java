package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): how a payment ended (errCode 0 = paid). */
public class PayResp extends BaseResp {

	public String prepayId;

	public int getType() {
		return 5;
	}
}
