package com.tencent.connect;

/** Stand-in for the QQ SDK (not served): a QQ session, token and openid. */
public class QQToken {

	private String accessToken;
	private long expiresAt;
	private String openId;

	/** Sets the token and its lifetime in seconds. */
	public void a(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	/** Sets the openid. */
	public void a(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}
}
