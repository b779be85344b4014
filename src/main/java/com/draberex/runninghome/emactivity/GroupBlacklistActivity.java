/*
 * Lists the chat blacklist through a BlacklistAdapter and removes an entry on a long press. The
 * removal is done synchronously against EMContactManager, and the row leaves the list only after
 * that call returns.
 */
package com.draberex.runninghome.emactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.draberex.runninghome.R;

/**
 * The blacklisted chat users; a long press takes a user off the list.
 */
public class GroupBlacklistActivity extends Activity implements AdapterView.OnItemLongClickListener {
	private BlacklistAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_blacklist);
		// The usernames are read from EMContactManager once, when the screen is created; later
		// blacklist changes made elsewhere do not appear until the screen is reopened.
		adapter = new BlacklistAdapter(this, this, R.layout.row_contact, EMContactManager.getInstance().getBlackListUsernames());
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemLongClickListener(this);
	}

	/** The title bar's back arrow (android:onClick). */
	public void back(View view) {
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String username = adapter.getItem(position);
		// The server-side removal comes first, so a thrown EaseMobException skips adapter.remove
		// and the row stays; only the failure runnable is posted to the UI thread.
		try {
			EMContactManager.getInstance().deleteUserFromBlackList(username);
			adapter.remove(username);
		} catch (EaseMobException e) {
			runOnUiThread(new BlacklistRemoveFailRunnable(this));
		}
		// Returning true consumes the long press, so no ordinary item click fires after it.
		return true;
	}
}
