package com.easemob.chat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Stand-in for the chat SDK and its server (com.easemob): the app key and the service's addresses. */
public class EMChatConfig {
	public enum EMEnvMode {
		EMSandboxMode, EMProductMode
	}

	private static final EMChatConfig instance = new EMChatConfig();

	/** From the manifest's meta-data EASEMOB_APPKEY. */
	public String APPKEY;
	EMEnvMode envMode = EMEnvMode.EMProductMode;

	public static EMChatConfig getInstance() {
		return instance;
	}

	void init(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			APPKEY = info.metaData == null ? null : info.metaData.getString("EASEMOB_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			APPKEY = null;
		}
	}

	/** Where the service keeps the files of messages; their remote URLs lie under it. */
	public String getStorageUrl() {
		return EMChatServer.storage().toURI().toString();
	}
}
