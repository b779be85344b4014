package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's share-answer handler (not served; obfuscated name f). */
public interface f {
	void a(c response);
}
