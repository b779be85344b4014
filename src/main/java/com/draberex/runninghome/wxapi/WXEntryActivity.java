/*
 * Receives WeChat's replies for this app. A successful sign-in reply hands its code to a
 * background task, which swaps it for a token and then the user's profile, stores the profile in
 * UserPrefs and only then closes the screen. A share reply sets both public flags when it
 * succeeded and shows a toast with the outcome. A sign-in reply that is not ERR_OK closes the
 * screen without storing anything or showing a message. The flags are static, and nothing here
 * clears them.
 */
package com.draberex.runninghome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.draberex.runninghome.R;
import com.draberex.runninghome.session.UserPrefs;
import com.draberex.runninghome.tools.http.ServerApi;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信回调页面：登录授权后用 code 换取用户信息存入 UserPrefs（LoginActivity.onResume 读取）；
 * 分享完成后置 shareCompleted / shareSuccess。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static boolean shareCompleted = false;
	public static boolean shareSuccess = false;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// When the intent holds no WeChat reply, onResp is never called, so the screen closes here
		// instead.
		if (!wxApi.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeping the new intent as the current one means later getIntent calls see the latest
		// reply rather than the first.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// 网络请求在后台进行，取到用户信息后再关闭页面
				new WeChatUserTask().execute(((SendAuth.Resp) resp).code);
				// Returning skips the finish below. The task's onPostExecute closes the screen
				// once the profile has been stored or has failed.
				return;
			}
		} else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			shareCompleted = true;
			shareSuccess = true;
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	private class WeChatUserTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... code) {
			return saveWeChatUser(code[0]);
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			if (!saved) {
				Toast.makeText(WXEntryActivity.this, "微信登录失败", Toast.LENGTH_LONG).show();
			}
			finish();
		}
	}

	/** 用授权 code 换 access_token，再取用户信息；失败时返回 false */
	private boolean saveWeChatUser(String code) {
		try {
			// Both requests run on the task's background thread. The profile request uses the
			// access_token and openid from the first answer, which are empty strings when that
			// answer lacks them.
			JSONObject token = new JSONObject(ServerApi.httpGetText(ServerApi.buildWeChatAccessTokenUrl(code), null));
			JSONObject user = new JSONObject(ServerApi.httpGetText(ServerApi.buildWeChatUserInfoUrl(
					token.optString("access_token"), token.optString("openid")), null));
			// An errcode in either answer counts as failure. Nothing is written to UserPrefs
			// unless both answers are free of it.
			if (token.has("errcode") || user.has("errcode")) {
				return false;
			}
			// The sex field maps 1 to the male label and 2 to the female label. 0 or a missing
			// field stores an empty string.
			int sex = user.optInt("sex");
			UserPrefs prefs = new UserPrefs(this);
			prefs.setNickname(user.optString("nickname"));
			prefs.setSex(sex == 1 ? getString(R.string.lable_gender_male)
					: sex == 2 ? getString(R.string.lable_gender_female) : "");
			prefs.setHeadUrl(user.optString("headimgurl"));
			prefs.setUnionId(user.optString("unionid"));
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
