package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the QQ SDK's entry (com.tencent.tauth, not served): sign-in completes as a user who
 * approves would, as the person named by signInName; shares are accepted, kept in shares and
 * answered to the listener. Answers come later on the main looper.
 */
public class Tencent {

	/** Who approves the next sign-in (tests may set it); the openid and token are made from it. */
	public static String signInName = "qquser";
	/** The QQ side's accounts: openid to name. */
	public static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	/** Every share accepted, with "share_to" = "qq" or "qzone". */
	public static final List<Bundle> shares = new ArrayList<Bundle>();

	private final String appId;
	private final QQToken token = new QQToken();
	private final Handler main = new Handler(Looper.getMainLooper());

	protected Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public static Tencent a(String appId, Context context) {
		return createInstance(appId, context);
	}

	/** The token QQ gives for this openid. */
	public static String tokenFor(String openId) {
		return UUID.nameUUIDFromBytes(("token/" + openId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
	}

	/** Session valid. */
	public boolean b() {
		return token.isSessionValid();
	}

	/** Sign-in: the user approves; the listener gets openid, access_token and expires_in. */
	public void a(Activity activity, String scope, final IUiListener listener) {
		// Unlike the SDK, which opens QQ or a web page for the user to approve, this ignores the
		// activity and scope and approves at once.
		final String name = signInName;
		final String openId = UUID.nameUUIDFromBytes((appId + "/" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
		main.post(new Runnable() {
			public void run() {
				accounts.put(openId, name);
				a(tokenFor(openId), "7776000");
				a(openId);
				try {
					listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
							.put("access_token", tokenFor(openId)).put("expires_in", "7776000"));
				} catch (JSONException e) {
					listener.onError(new UiError(-4, e.getMessage()));
				}
			}
		});
	}

	/** Sets the access token and its lifetime in seconds. */
	public void a(String accessToken, String expiresIn) {
		token.a(accessToken, expiresIn);
	}

	/** Sets the openid. */
	public void a(String openId) {
		token.a(openId);
	}

	public QQToken e() {
		return token;
	}

	/** The openid. */
	public String d() {
		return token.getOpenId();
	}

	public void logout(Context context) {
		token.a(null, "0");
		token.a(null);
	}

	/** Share to QQ. */
	public void a(Activity activity, Bundle params, IUiListener listener) {
		share("qq", params, listener);
	}

	/** Share to Qzone. */
	public void b(Activity activity, Bundle params, IUiListener listener) {
		share("qzone", params, listener);
	}

	private void share(String to, Bundle params, final IUiListener listener) {
		// The SDK would hand the share to QQ or Qzone, but here it is only copied into shares and
		// reported as done.
		final Bundle shared = new Bundle(params);
		shared.putString("share_to", to);
		main.post(new Runnable() {
			public void run() {
				shares.add(shared);
				try {
					listener.onComplete(new JSONObject().put("ret", 0));
				} catch (JSONException e) {
					listener.onError(new UiError(-4, e.getMessage()));
				}
			}
		});
	}

	/** Release: answers not yet given are dropped. */
	public void a() {
		main.removeCallbacksAndMessages(null);
	}

	/** Hands a QQ result intent (its "key_response" JSON) to the listener; other intents carry none. */
	public static void handleResultData(Intent data, IUiListener listener) {
		if (data != null && data.getStringExtra("key_response") != null) {
			try {
				listener.onComplete(new JSONObject(data.getStringExtra("key_response")));
			} catch (JSONException e) {
				listener.onError(new UiError(-4, e.getMessage()));
			}
		}
	}

	public static void a(Intent data, IUiListener listener) {
		handleResultData(data, listener);
	}
}
