package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2 (com.lidroid.xutils, not served): a failed request; the code is the HTTP status, 0 when none came. */
public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
		exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
