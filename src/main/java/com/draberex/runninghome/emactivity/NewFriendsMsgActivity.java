/*
 * Shows every stored invite message from InviteMessageDao through an InviteAdapter that is kept in
 * a public static field while the screen lives. The back control is wired to
 * NewFriendsBackListener.
 */
package com.draberex.runninghome.emactivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.draberex.runninghome.R;
import com.draberex.runninghome.database.InviteMessageDao;
import com.draberex.runninghome.emadapter.InviteAdapter;

/**
 * 申请与通知: the friend requests and group applications received, to accept or refuse.
 */
public class NewFriendsMsgActivity extends Activity {
	/**
	 * Static so that code outside this screen can reach the adapter of the open list; it is null
	 * before onCreate and after onDestroy.
	 */
	public static InviteAdapter adapter;
	String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		username = getIntent().getStringExtra("MsgType");
		// The messages are read from the database once, at creation; the list shows later changes
		// only through this adapter.
		adapter = new InviteAdapter(this, new InviteMessageDao(this).getMessages());
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		findViewById(R.id.iv_back).setOnClickListener(new NewFriendsBackListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared unconditionally on destroy, so the static field never keeps the destroyed
		// screen's adapter and context alive.
		adapter = null;
	}
}
