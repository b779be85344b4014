package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for iFlytek's speech SDK (com.iflytek.cloud, not served): the engine set up once per app ("appid=..,engine_mode=.."). */
public class SpeechUtility {

	private static SpeechUtility utility;

	/** The app id in params is only for iFlytek's cloud; speech here needs none. */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}

	public static SpeechUtility getUtility() {
		return utility;
	}
}
