package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): a WeChat Pay order. */
public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	public int getType() {
		return 5;
	}

	public boolean checkArgs() {
		return appId != null && partnerId != null && prepayId != null && nonceStr != null && timeStamp != null
				&& packageValue != null && sign != null;
	}
}
