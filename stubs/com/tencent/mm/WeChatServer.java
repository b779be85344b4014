package com.tencent.mm;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WeChat's server side (the WeChat SDK is not served): the sign-in codes WeChat
 * gives, and the answers of its web API for them, sns/oauth2/access_token and sns/userinfo (the
 * URLs ServerApi builds), which the app's server replacement (AppServer) hands on here.
 */
public class WeChatServer {

	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	private static String id(String s) {
		return UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}

	/** The one-time code for the named WeChat user's approval of this app. */
	public static String approve(String appId, String name) {
		String code = id(UUID.randomUUID().toString());
		codes.put(code, appId + "\n" + name);
		return code;
	}

	/** The JSON that WeChat's web API answers this path and query with ({"errcode":..} when it refuses). */
	public static String get(String path, Map<String, String> query) {
		try {
			if (path.contains("/sns/oauth2/access_token")) {
				String who = query.get("code") == null ? null : codes.remove(query.get("code"));
				if (who == null) {
					return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code").toString();
				}
				String name = who.substring(who.indexOf('\n') + 1);
				String openId = "o" + id(who).substring(0, 27);
				String token = id("token/" + openId + "/" + UUID.randomUUID());
				tokens.put(token, name + "\n" + openId);
				return new JSONObject().put("access_token", token).put("expires_in", 7200).put("refresh_token", id(token))
						.put("openid", openId).put("scope", "snsapi_userinfo").put("unionid", "u" + id("union/" + name).substring(0, 27)).toString();
			}
			if (path.contains("/sns/userinfo")) {
				String who = query.get("access_token") == null ? null : tokens.get(query.get("access_token"));
				if (who == null || !who.endsWith("\n" + query.get("openid"))) {
					return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential").toString();
				}
				String name = who.substring(0, who.indexOf('\n'));
				return new JSONObject().put("openid", query.get("openid")).put("nickname", name).put("sex", 1)
						.put("province", "").put("city", "").put("country", "CN").put("headimgurl", "")
						.put("unionid", "u" + id("union/" + name).substring(0, 27)).toString();
			}
			return new JSONObject().put("errcode", 40066).put("errmsg", "invalid url").toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
