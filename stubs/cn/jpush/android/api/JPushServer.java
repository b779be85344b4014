/*
 * Delivers locally in place of JPush's servers; an unmatched alias drops the message.
 */
package cn.jpush.android.api;

import android.os.Bundle;

/**
 * Stand-in for the JPush service's server side (cn.jpush is not served): pushes a custom message
 * to the device whose alias it names, which gets it as ACTION_MESSAGE_RECEIVED.
 */
public class JPushServer {

	/** Returns false when no started, unstopped device has this alias. */
	public static boolean push(String alias, String contentType, String title, String message) {
		if (JPushInterface.app == null || JPushInterface.stopped || alias == null || !alias.equals(JPushInterface.alias)) {
			return false;
		}
		Bundle extras = new Bundle();
		extras.putString("cn.jpush.android.CONTENT_TYPE", contentType);
		extras.putString("cn.jpush.android.TITLE", title);
		extras.putString(JPushInterface.EXTRA_MESSAGE, message);
		JPushInterface.broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, extras);
		return true;
	}
}
