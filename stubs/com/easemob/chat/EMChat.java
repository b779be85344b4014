package com.easemob.chat;

import android.content.Context;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

/** Stand-in for the chat SDK and its server (com.easemob): the SDK's start-up. */
public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	/** Start of the app process: reads the app key, sets up the folders, logs in the last user again. */
	public void init(Context context) {
		EMChatConfig.getInstance().init(context);
		PathUtil.getInstance().initDirs(context);
		EMChatManager.getInstance().init(context);
	}

	public void setEnv(EMChatConfig.EMEnvMode mode) {
		EMChatConfig.getInstance().envMode = mode;
	}

	/** False silences the SDK's debug log. */
	public void setDebugMode(boolean debugMode) {
		EMLog.debugMode = debugMode;
	}

	/** The app's listeners are in place: events that waited are handed on. */
	public void setAppInited() {
		EMChatManager.getInstance().appInited();
	}
}
