package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Weibo SDK's request listener (not served; obfuscated name f). */
public interface f {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
