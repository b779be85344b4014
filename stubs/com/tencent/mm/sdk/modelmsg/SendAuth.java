package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): sign-in. */
public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		public int getType() {
			return 1;
		}

		public boolean checkArgs() {
			return scope != null && scope.length() > 0;
		}
	}

	/** code: to exchange at WeChat's sns/oauth2/access_token (see com.tencent.mm.WeChatServer). */
	public static class Resp extends BaseResp {
		public String code;
		public String state;

		public int getType() {
			return 1;
		}
	}
}
