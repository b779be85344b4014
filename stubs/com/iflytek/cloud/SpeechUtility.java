package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for iFlytek's speech SDK (com.iflytek.cloud, not served): the engine set up once per app ("appid=..,engine_mode=.."). */
public class SpeechUtility {

	private static SpeechUtility utility;
	final Context context;
	final String params;

	private SpeechUtility(Context context, String params) {
		this.context = context.getApplicationContext();
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(context, params);
		return utility;
	}

	public static SpeechUtility getUtility() {
		return utility;
	}
}
