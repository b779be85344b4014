package com.tencent.tauth;

/** Stand-in for the QQ SDK (com.tencent.tauth, not served): an error answer. */
public class UiError extends d {

	public UiError(int code, String message) {
		super(code, message);
	}
}
