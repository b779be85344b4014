/*
 * Base activity that caches the notification service in onCreate, tells the chat manager on each
 * onResume that an activity resumed, calls f.a on start and f.b on resume, and offers back(View),
 * which finishes the activity.
 */
package com.draberex.runninghome;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.umeng.analytics.f;

public class BaseActivity extends FragmentActivity {
	protected NotificationManager notificationManager;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		
		f.b(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		f.a(this);
	}
	
	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}
}
