/*
 * Receives the result of a WeChat payment, stores its error code unchanged in UserPrefs, and
 * closes the screen. An intent that carries no payment reply also just closes the screen.
 */
package com.draberex.runninghome.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.draberex.runninghome.session.UserPrefs;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页面：把支付结果（0 成功，-1 失败，-2 取消）存入 UserPrefs 的 payresult，
 * ShopActivityNew.onResume 读取。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if (!wxApi.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// The code is stored for every reply, so success, failure and cancel each overwrite the
		// previous value.
		new UserPrefs(this).setPayResult(resp.errCode);
		finish();
	}
}
