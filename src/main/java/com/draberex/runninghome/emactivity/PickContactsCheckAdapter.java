/*
 * Adds a checkbox to each row of the user list and keeps each row's state in checkedStates. Each
 * getView call rebinds the checkbox of a possibly recycled row by attaching a new change listener
 * for that position. It then checks the box when the username is in the activity's
 * checkedUsernames, and otherwise restores the stored flag.
 */
package com.draberex.runninghome.emactivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.draberex.runninghome.R;
import com.draberex.runninghome.emadapter.UserListAdapter;
import com.draberex.runninghome.emdomain.EMUser;

import java.util.List;

class PickContactsCheckAdapter extends UserListAdapter {

	final GroupPickContactsActivity activity;

	public PickContactsCheckAdapter(GroupPickContactsActivity activityIn, Context context, int textViewResourceId,
			List<EMUser> objects) {
		super(context, textViewResourceId, objects, null);
		this.activity = activityIn;
		// There is one flag per user in the list passed to the constructor, indexed by position.
		// Positions past that size have no flag.
		checkedStates = new boolean[objects.size()];
	}

	boolean[] checkedStates;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final String username = getUser(position).getUsername();
		final String userId = getUser(position).getUid();
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		if (this.activity.checkedUsernames != null && this.activity.checkedUsernames.contains(userId)) {
			checkBox.setButtonDrawable(2130837641);
		} else {
			checkBox.setButtonDrawable(2130837641);
		}
		if (checkBox != null) {
			// The listener is attached before setChecked, so the setChecked calls below reach it
			// whenever they change the box's state.
			checkBox.setOnCheckedChangeListener(new PickContactsCheckedChangeListener(this, username, checkBox, position));
			if (this.activity.checkedUsernames.contains(username)) {
				checkBox.setChecked(true);
				checkedStates[position] = true;
			} else {
				checkBox.setChecked(checkedStates[position]);
			}
		}
		return view;
	}
}
