package com.sina.weibo.sdk.b;

import java.util.UUID;

/** Stand-in for the Weibo SDK's utilities (not served; obfuscated name m). */
public class m {

	/** A new unique id. */
	public static String a() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
