package com.sina.weibo.sdk.exception;

/** Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): an error of a Weibo call; the message is Weibo's error JSON. */
public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
