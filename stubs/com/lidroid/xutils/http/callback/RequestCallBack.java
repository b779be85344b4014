package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.a.d;
import com.lidroid.xutils.http.f;

/** Stand-in for xUtils 2 (com.lidroid.xutils, not served): d's callbacks under their plain names. */
public abstract class RequestCallBack<T> extends d<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String message);

	@Override
	public void b() {
		onStart();
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		onLoading(total, current, isUploading);
	}

	@Override
	public void a(f<T> response) {
		onSuccess((ResponseInfo<T>) response);
	}

	@Override
	public void a(HttpException error, String message) {
		onFailure(error, message);
	}
}
