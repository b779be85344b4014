package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's user-info API (not served; the name is as the code writes it): answers
 * the profile of the signed-in account, later on the main looper.
 */
public class a_2 {

	private final QQToken token;

	public a_2(Context context, QQToken token) {
		this.token = token;
	}

	/** Fetches the profile: nickname, gender and figure URLs (QQ serves no picture here, so those are empty). */
	public void a(final IUiListener listener) {
		final String openId = token.getOpenId();
		final String name = openId == null ? null : Tencent.accounts.get(openId);
		final boolean valid = name != null && token.isSessionValid() && Tencent.tokenFor(openId).equals(token.getAccessToken());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!valid) {
					listener.onError(new UiError(100030, "token invalid"));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("ret", 0).put("msg", "").put("nickname", name).put("gender", "男")
							.put("figureurl", "").put("figureurl_1", "").put("figureurl_2", "")
							.put("figureurl_qq_1", "").put("figureurl_qq_2", ""));
				} catch (JSONException e) {
					listener.onError(new UiError(-4, e.getMessage()));
				}
			}
		});
	}
}
