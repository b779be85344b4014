/*
 * Hub screen with two tabs, each opening its own activity; the header image closes it.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.easemob.chat.EMChatManager;

/**
 * The tabs to the events hub and the groups hub. The groups tab carries the badge of unread chat
 * messages, refreshed each time this screen comes back.
 */
public class ActivityTabhost extends Activity implements View.OnClickListener {
	/**
	 * Static and reassigned on each onCreate, so code outside an instance reaches the latest
	 * screen's badge.
	 */
	static View unreadBadge;

	/**
	 * Unread chat message count, read fresh from EMChatManager on each call.
	 */
	static int getUnreadCount() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabhost);
		unreadBadge = findViewById(R.id.unread_msg_number);
		findViewById(R.id.tab_active).setOnClickListener(this);
		findViewById(R.id.tab_group).setOnClickListener(this);
		findViewById(R.id.header_back_img).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the badge shows messages that were read on other screens once
		// the user returns.
		runOnUiThread(new TabhostUpdateRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_active:
			startActivity(new Intent(this, ActiveActivity.class));
			break;
		case R.id.tab_group:
			startActivity(new Intent(this, GroupActivity.class));
			break;
		// Of the registered views, only the header back image reaches here.
		default:
			finish();
			break;
		}
	}
}
