package com.iflytek.cloud;

/** Stand-in for iFlytek's speech SDK (com.iflytek.cloud, not served): result codes. */
public interface ErrorCode {
	int SUCCESS = 0;
	int ERROR_ENGINE_INIT_FAIL = 21003;
	int ERROR_ENGINE_BUSY = 21004;
}
