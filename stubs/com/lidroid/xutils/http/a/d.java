package com.lidroid.xutils.http.a;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.f;

/** Stand-in for xUtils 2's RequestCallBack under its obfuscated name d (not served); called on the main thread. */
public abstract class d<T> {

	/** Started. */
	public void b() {
	}

	/** Progress: bytes of total, sent (isUploading) or received. */
	public void a(long total, long current, boolean isUploading) {
	}

	/** Success. */
	public abstract void a(f<T> response);

	/** Failure. */
	public abstract void a(HttpException error, String message);
}
