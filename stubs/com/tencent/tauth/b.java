package com.tencent.tauth;

/** Stand-in for the QQ SDK (com.tencent.tauth, not served): IUiListener under its obfuscated name, with the error as d. */
public interface b extends IUiListener {
	void onError(d error);

	default void onError(UiError error) {
		onError((d) error);
	}
}
