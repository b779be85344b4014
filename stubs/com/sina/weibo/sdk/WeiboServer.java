package com.sina.weibo.sdk;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Weibo's server side (the Weibo SDK is not served): the accounts a sign-in makes,
 * their tokens, the users/show answer and the posts shared.
 */
public class WeiboServer {

	/** Who is signed in to Weibo and approves a sign-in (tests may set it). */
	public static String signInName = "wbuser";
	/** Every message shared, in order. */
	public static final List<com.sina.weibo.sdk.api.i> posts = new ArrayList<com.sina.weibo.sdk.api.i>();
	private static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> names = new ConcurrentHashMap<String, String>();

	/** The token bundle (uid, access_token, expires_in in seconds) of signInName's approval of this app. */
	public static Bundle approve(String appKey) {
		String name = signInName;
		String uid = String.valueOf(1000000000L + (UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & 0x7fffffffL));
		String token = "2.00" + UUID.nameUUIDFromBytes((appKey + "/" + uid + "/" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
		names.put(uid, name);
		tokens.put(token, uid);
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", token);
		values.putString("expires_in", "157679999");
		values.putString("remind_in", "157679999");
		return values;
	}

	/** The JSON answer of an API call (users/show.json is the one the app makes). */
	public static String call(String url, Bundle params) throws WeiboException {
		String path = url.substring(url.indexOf("/2/") < 0 ? 0 : url.indexOf("/2/"));
		String uid = tokens.get(String.valueOf(params.get("access_token")));
		try {
			if (uid == null) {
				throw new WeiboException(new JSONObject().put("error", "invalid_access_token").put("error_code", 21332).put("request", path).toString());
			}
			if (!path.equals("/2/users/show.json")) {
				throw new WeiboException(new JSONObject().put("error", "unsupported api").put("error_code", 10014).put("request", path).toString());
			}
			String asked = params.get("uid") == null ? uid : String.valueOf(params.get("uid"));
			String name = names.get(asked);
			if (name == null) {
				throw new WeiboException(new JSONObject().put("error", "User does not exists!").put("error_code", 20003).put("request", path).toString());
			}
			return new JSONObject().put("id", Long.parseLong(asked)).put("idstr", asked).put("screen_name", name).put("name", name)
					.put("gender", "m").put("location", "").put("description", "").put("profile_image_url", "")
					.put("avatar_large", "").toString();
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage());
		}
	}
}
