/*
 * Lists every user from RunApplication's users map, sorted with PickContactNoCheckboxComparator,
 * in a UserListAdapter. The item click and back listeners receive this activity, and selectItem
 * decides what picking a row means; subclasses such as ForwardMessageActivity override it and read
 * the adapter.
 */
package com.draberex.runninghome.emactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.draberex.runninghome.R;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.emadapter.UserListAdapter;
import com.draberex.runninghome.emdomain.EMUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks one friend with a tap; the result carries the chat "username".
 */
public class PickContactNoCheckboxActivity extends Activity {
	/**
	 * Package-visible so that subclasses can map a tapped position back to its EMUser.
	 */
	UserListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_contact_no_checkbox);
		// Takes every value of the users map with no filtering of keys, copied into a new list so
		// that sorting does not touch the map.
		List<EMUser> contacts = new ArrayList<EMUser>(RunApplication.getInstance().getUsers().values());
		Collections.sort(contacts, new PickContactNoCheckboxComparator(this));
		adapter = new UserListAdapter(this, R.layout.row_contact, contacts, null);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new PickContactNoCheckboxItemClickListener(this));
		findViewById(R.id.iv_back).setOnClickListener(new PickContactNoCheckboxBackListener(this));
	}

	/**
	 * position indexes the adapter's sorted list, not the users map.
	 */
	void selectItem(int position) {
		// The caller receives RESULT_OK with the picked friend's chat username under "username".
		setResult(RESULT_OK, new Intent().putExtra("username", adapter.getUser(position).getUsername()));
		finish();
	}
}
