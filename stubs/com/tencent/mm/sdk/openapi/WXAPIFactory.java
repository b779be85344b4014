package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.WeChatServer;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served). WeChat answers a request later by
 * starting the app's .wxapi.WXEntryActivity (.wxapi.WXPayEntryActivity for pay) with the answer,
 * which handleIntent reads: sign-in as signInName approves it, a share is sent, a payment is left
 * unpaid unless a test sets payErrCode.
 */
public class WXAPIFactory {

	/** Whether WeChat is installed (tests may set it). */
	public static boolean installed = true;
	/** Who is signed in to WeChat and approves a sign-in (tests may set it). */
	public static String signInName = "wxuser";
	/** How a payment ends: -2, the user leaves it unpaid; only a test may set 0 (paid). */
	public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// checkSignature is ignored here; the SDK would verify WeChat's signing certificate when
		// it is true.
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {

		private final Context context;
		private String appId;
		private boolean registered;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		public boolean registerApp(String appId) {
			this.appId = appId;
			registered = installed;
			return registered;
		}

		public boolean isWXAppInstalled() {
			return installed;
		}

		/**
		 * This only reflects installed, whereas the SDK compares the installed WeChat version
		 * against the API level it needs.
		 */
		public boolean isWXAppSupportAPI() {
			return installed;
		}

		public boolean sendReq(BaseReq req) {
			if (!installed || !registered || !req.checkArgs()) {
				return false;
			}
			final Intent answer = new Intent().putExtra("wx.type", req.getType()).putExtra("wx.transaction", req.transaction);
			String entry = ".wxapi.WXEntryActivity";
			if (req instanceof SendAuth.Req) {
				answer.putExtra("wx.errCode", BaseResp.ErrCode.ERR_OK).putExtra("wx.state", ((SendAuth.Req) req).state)
						.putExtra("wx.code", WeChatServer.approve(appId, signInName));
			} else if (req instanceof PayReq) {
				answer.putExtra("wx.errCode", payErrCode).putExtra("wx.prepayId", ((PayReq) req).prepayId);
				entry = ".wxapi.WXPayEntryActivity";
			} else {
				answer.putExtra("wx.errCode", BaseResp.ErrCode.ERR_OK);
			}
			answer.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + entry))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// No WeChat screen ever appears: the answer is built at once and delivered by starting
			// the app's own entry activity, as WeChat would do later.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// WeChat can only answer an app that has the entry activity.
					if (context.getPackageManager().resolveActivity(answer, 0) != null) {
						context.startActivity(answer);
					}
				}
			});
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			int type = intent == null ? 0 : intent.getIntExtra("wx.type", 0);
			BaseResp resp;
			if (type == 1) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra("wx.code");
				auth.state = intent.getStringExtra("wx.state");
				resp = auth;
			} else if (type == 2) {
				resp = new SendMessageToWX.Resp();
			} else if (type == 5) {
				PayResp pay = new PayResp();
				pay.prepayId = intent.getStringExtra("wx.prepayId");
				resp = pay;
			} else {
				return false;
			}
			resp.errCode = intent.getIntExtra("wx.errCode", 0);
			resp.transaction = intent.getStringExtra("wx.transaction");
			handler.onResp(resp);
			return true;
		}
	}
}
