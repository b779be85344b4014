/*
 * Shows the splash layout, creates the user session and starts SplashLoadRunnable on a new thread,
 * so the waiting stays off the UI thread.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.os.Bundle;

import com.draberex.runninghome.session.UserSession;

/**
 * 启动页面：SplashLoadRunnable 在后台线程里等待并决定下一个页面
 */
public class SplashActivity extends Activity {
	/**
	 * Package-visible and set before the thread starts.
	 */
	UserSession preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		preferences = new UserSession(this);
		new Thread(new SplashLoadRunnable(this)).start();
	}
}
