package com.easemob;

/** Stand-in for the chat SDK and its server (com.easemob): the result of a chat call. */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
