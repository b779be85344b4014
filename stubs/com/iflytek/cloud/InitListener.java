package com.iflytek.cloud;

/** Stand-in for iFlytek's speech SDK (com.iflytek.cloud, not served): the synthesizer is ready (ErrorCode.SUCCESS) or not. */
public interface InitListener {
	void onInit(int code);
}
