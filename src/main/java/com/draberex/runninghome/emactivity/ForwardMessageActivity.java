/*
 * Reuses the single-tap friend list of PickContactNoCheckboxActivity and overrides only what a tap
 * does: instead of returning a result it starts ChatActivity and closes. A static instance field
 * points at the live screen between onCreate and onDestroy.
 */
package com.draberex.runninghome.emactivity;

import android.content.Intent;
import android.os.Bundle;

import com.draberex.runninghome.ChatActivity;

/**
 * Picks the friend a message goes to (extra "forward_msg_id"), then opens the chat with that
 * friend, which sends it.
 */
public class ForwardMessageActivity extends PickContactNoCheckboxActivity {
	public static ForwardMessageActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	void selectItem(int position) {
		// The chat is opened by the tapped friend's chat username, and the forwarded message id is
		// passed on unchanged, so it is null when this screen was started without that extra.
		startActivity(new Intent(this, ChatActivity.class).putExtra("userId", adapter.getUser(position).getUsername())
				.putExtra("forward_msg_id", getIntent().getStringExtra("forward_msg_id")));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only while it still points at this screen, so a newer
		// ForwardMessageActivity created before this one is destroyed keeps its entry.
		if (instance == this) {
			instance = null;
		}
	}
}
