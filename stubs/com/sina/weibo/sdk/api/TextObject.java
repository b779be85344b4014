package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): text to share; g = the text. */
public class TextObject {

	public String g;
}
