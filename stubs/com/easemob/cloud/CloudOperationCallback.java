package com.easemob.cloud;

/** Stand-in for the chat SDK and its server (com.easemob): progress and result of a file transfer. */
public interface CloudOperationCallback {
	void onProgress(int progress);

	void onSuccess(String result);

	void onError(String message);
}
