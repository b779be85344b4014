/*
 * Tells the caller's onActivityResult which item was tapped and for which message. Items that
 * don't fit the message type are hidden but still get the click listener. A static reference to
 * the live menu is kept from onCreate until this screen is destroyed.
 */
package com.draberex.runninghome.emactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.draberex.runninghome.ChatActivity;
import com.draberex.runninghome.R;
import com.draberex.runninghome.emadapter.MessageAdapter;

/**
 * The long-press menu of a chat message. Extras: "position" of the message, "type" its
 * EMMessage.Type ordinal. Copy is offered for text, forward for text and pictures, save for
 * pictures, delete for every kind, blacklist for what a friend sent in a one-to-one chat. The
 * choice is the result code (1 copy, 2 delete, 3 forward, 9 save, 25 blacklist), with the position.
 */
public class ContextMenu extends Activity implements View.OnClickListener {
	public static ContextMenu instance;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.context_menu);
		instance = this;
		position = getIntent().getIntExtra("position", -1);
		// A missing type (-1) matches no ordinal, so only delete, and possibly blacklist, are
		// shown.
		int type = getIntent().getIntExtra("type", -1);
		boolean text = type == EMMessage.Type.TXT.ordinal();
		boolean image = type == EMMessage.Type.IMAGE.ordinal();
		showItem(R.id.copy, text);
		showItem(R.id.forward, text || image);
		showItem(R.id.save, image);
		showItem(R.id.delete, true);
		// The message is fetched from the open chat screen's adapter at the given position; with
		// no chat screen open it is null, and blacklist stays hidden.
		EMMessage message = ChatActivity.instance == null ? null : ((MessageAdapter) ChatActivity.instance.getMessageList().getAdapter()).getMessage2(position);
		showItem(R.id.blacklist, message != null && message.direct == EMMessage.Direct.RECEIVE && message.getChatType() == EMMessage.ChatType.Chat);
	}

	private void showItem(int id, boolean visible) {
		View item = findViewById(id);
		item.setVisibility(visible ? View.VISIBLE : View.GONE);
		item.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Every id other than copy, delete, forward and blacklist maps to 9, which leaves only
		// save.
		int code = id == R.id.copy ? 1 : id == R.id.delete ? 2 : id == R.id.forward ? 3 : id == R.id.blacklist ? 25 : 9;
		setResult(code, new Intent().putExtra("position", position));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it is still this screen, so a newer menu keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}
}
