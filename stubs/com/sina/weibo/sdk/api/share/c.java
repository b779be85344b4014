package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's share answer (not served; obfuscated name c): b = code (0 sent, 1 cancelled, 2 failed), c = message. */
public class c {

	public int b;
	public String c;
}
