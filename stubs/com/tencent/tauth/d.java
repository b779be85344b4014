package com.tencent.tauth;

/** Stand-in for the QQ SDK (com.tencent.tauth, not served): UiError under its obfuscated name; a = code, b = message. */
public class d {

	public final int a;
	public final String b;

	public d(int code, String message) {
		a = code;
		b = message;
	}
}
