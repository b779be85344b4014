package com.tencent.tauth;

/** Stand-in for the QQ SDK (com.tencent.tauth, not served): the answer to a sign-in, share or request. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
