/*
 * Receives push-service broadcasts, logs each one by action and raises local notifications for
 * some content types. onReceive first builds a text summary of all extras. During that pass
 * buildMessageSummary checks the content-type extra and posts a comment, praise or activity-start
 * notification, so these notifications come from the summary pass rather than from the action
 * branches. Each kind has its own id, so a new notification replaces the earlier one of the same
 * kind while different kinds stay side by side. Every notification is built on AppHolder.instance,
 * not on the receiving context.
 */
package com.draberex.runninghome.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.draberex.runninghome.JoinDialogActivity;
import com.draberex.runninghome.PersonSelfMsgActivity;
import com.draberex.runninghome.R;
import com.draberex.runninghome.app.AppHolder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyReceiver extends BroadcastReceiver {
    /**
     * Visits each extra once. showActivityNotification takes the TITLE and MESSAGE extras whatever
     * their order among the keys.
     */
    private static String buildMessageSummary(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        String title = "";
        String extras = "";
        // Each key is read with the getter for its expected type: the notification id as int, the
        // connection change as boolean, the extra payload as JSON and everything else as string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                try {
                    // The payload is parsed as a JSON object and each of its entries becomes its
                    // own line under the outer key. The builder is printed after every entry, so
                    // earlier lines repeat in standard output. A malformed payload only logs an
                    // error and keeps the lines already added.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                        System.out.println(sb.toString());
                    }

                } catch (JSONException dd) {
                    Log.e("JPush", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                // The content-type value selects the notification. For example, a value of
                // addPraise posts only the praise notification, and any other value posts none.
                if(key.equals("cn.jpush.android.CONTENT_TYPE")&& (bundle.getString(key)).equals("addComment")){
                    showCommentNotification();
                }if(key.equals("cn.jpush.android.CONTENT_TYPE")&& (bundle.getString(key)).equals("addPraise")){
                    showPraiseNotification();
                }
                if(key.equals("cn.jpush.android.CONTENT_TYPE")&& (bundle.getString(key)).equals("beginActivity")){
                    // The TITLE extra becomes activename and the MESSAGE extra becomes aid in the
                    // JoinDialogActivity intent.
                    showActivityNotification(bundle.getString("cn.jpush.android.TITLE"),bundle.getString("cn.jpush.android.MESSAGE"));
                }
                if(key.equals("cn.jpush.android.TITLE")){
                    title=bundle.getString(key);
                }
                if(key.equals("cn.jpush.android.MESSAGE")){
                    extras=bundle.getString(key);
                }
            }
        }
        // Every line starts with a newline, so a bundle with no keys gives an empty string.
        return sb.toString();
    }
    //有新评论时的通知
    private static void showCommentNotification(){
       Notification.Builder mBuilder = new Notification.Builder(AppHolder.instance);
        mBuilder.setSmallIcon(R.drawable.icon_1);
        mBuilder.setContentTitle("新消息");
        mBuilder.setContentText("收到了一条条说说评论");
        mBuilder.setOngoing(false);
        mBuilder.setTicker("收到了一条条说说评论");
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        Intent resultIntent =new Intent(AppHolder.instance,PersonSelfMsgActivity.class);
        // Comment and praise notifications use the same target activity and request code 0, so
        // both resolve to one shared PendingIntent.
        PendingIntent resultPendingIntent=PendingIntent.getActivity(AppHolder.instance,0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // Assigning flags replaces whatever build() set and leaves only auto-cancel, so a tap
        // dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager mgr = (NotificationManager) AppHolder.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 1, each new comment notification replaces the previous one instead of
        // stacking.
        mgr.notify(commentNotificationId, notification);
    }
    //推送自定义信息
    private void handleCustomMessage(Context cContext,Bundle bBundle) {
    }
    //有新赞时的通知
    private static void showPraiseNotification(){
        Notification.Builder mBuilder = new Notification.Builder(AppHolder.instance);
        mBuilder.setSmallIcon(R.drawable.icon_1);
        mBuilder.setContentTitle("新消息");
        mBuilder.setContentText("收到了一条赞");
        mBuilder.setOngoing(false);
        mBuilder.setTicker("收到了一条赞");
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        Intent resultIntent =new Intent(AppHolder.instance,PersonSelfMsgActivity.class);
        PendingIntent resultPendingIntent=PendingIntent.getActivity(AppHolder.instance,0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager mgr = (NotificationManager) AppHolder.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.notify(praiseNotificationId, notification);
    }
    //活动开始时的通知
    private static void showActivityNotification(String title,String content){
        Notification.Builder mBuilder = new Notification.Builder(AppHolder.instance);
        mBuilder.setSmallIcon(R.drawable.icon_1);
        mBuilder.setContentTitle("新消息");
        mBuilder.setContentText("您参加的活动开始了请点击参与");
        mBuilder.setOngoing(false);
        mBuilder.setTicker("您参加的活动开始了");
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        Intent resultIntent =new Intent(AppHolder.instance,JoinDialogActivity.class);
        resultIntent.putExtra("activename",title);
        resultIntent.putExtra("aid",content);
        // With request code 0 the existing PendingIntent is reused, and FLAG_UPDATE_CURRENT
        // overwrites its activename and aid extras with those of the latest activity push.
        PendingIntent resultPendingIntent=PendingIntent.getActivity(AppHolder.instance,0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager mgr = (NotificationManager) AppHolder.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.notify(activityNotificationId, notification);
    }
    /**
     * One notification id per kind. These fields are public, static and mutable, and each post
     * uses the value they hold at that moment.
     */
    public static int commentNotificationId=1;
    public static int praiseNotificationId=2;
    public static int activityNotificationId=3;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
        // The summary is built before the action checks, so content-type notifications are posted
        // whatever the action, as long as the extras carry them.
        Log.d("JPush1", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + buildMessageSummary(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        	Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
        	// Read as int, matching how buildMessageSummary reads the same key.
        	int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        	Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        	Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
        	Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        	// Read from the intent with false as the default when the extra is absent.
        	boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        	Log.w("JPush", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
        	// Any other action is only logged.
        	Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
	}

}
