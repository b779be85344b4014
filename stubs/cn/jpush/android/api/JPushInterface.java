package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush SDK (cn.jpush, not served): registration, alias and tags, stop, clearing
 * notifications; what JPushServer pushes reaches the app as the SDK's broadcasts.
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	static Context app;
	static String registrationId;
	static String alias;
	static boolean stopped;

	/** Registers the device once; the id comes to the app as ACTION_REGISTRATION_ID. */
	public static void init(Context context) {
		attach(context);
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			Bundle extras = new Bundle();
			extras.putString(EXTRA_REGISTRATION_ID, registrationId);
			broadcast(ACTION_REGISTRATION_ID, extras);
		}
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
		attach(context);
		JPushInterface.alias = alias;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}

	/** No more pushes reach this device, until resumePush. */
	public static void stopPush(Context context) {
		attach(context);
		stopped = true;
	}

	public static void resumePush(Context context) {
		attach(context);
		stopped = false;
	}

	public static void clearAllNotifications(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/** The state belongs to one installed app: another application starts afresh. */
	private static void attach(Context context) {
		if (app != context.getApplicationContext()) {
			app = context.getApplicationContext();
			registrationId = null;
			alias = null;
			stopped = false;
		}
	}

	static void broadcast(String action, Bundle extras) {
		final Intent intent = new Intent(action).setPackage(app.getPackageName()).putExtras(extras);
		final Context to = app;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				to.sendBroadcast(intent);
			}
		});
	}
}
