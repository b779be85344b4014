package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's message (not served; obfuscated name i): a text, b picture, c web page. */
public class i {

	public TextObject a;
	public ImageObject b;
	public WebpageObject c;
}
