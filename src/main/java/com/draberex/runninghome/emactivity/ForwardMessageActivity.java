package com.draberex.runninghome.emactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draberex.runninghome.ChatActivity;
import com.draberex.runninghome.R;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the friend a message goes to (extra "forward_msg_id"), then opens the chat with that
 * friend, which sends it.
 */
public class ForwardMessageActivity extends EmBaseActivity implements AdapterView.OnItemClickListener {
	public static ForwardMessageActivity instance;
	private List<EMUser> users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward_message);
		instance = this;
		users = new ArrayList<EMUser>(RunApplication.getInstance().getUsers().values());
		List<String> names = new ArrayList<String>();
		for (EMUser user : users) {
			names.add(StringUtils.displayName(user.getRunName(), user.getNick()));
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(this, ChatActivity.class).putExtra("userId", users.get(position).getUsername())
				.putExtra("forward_msg_id", getIntent().getStringExtra("forward_msg_id")));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
