/*
 * Extends the user list adapter for the contact-picking activity by wiring each row's checkbox to
 * a listener that tracks checked state in a boolean array.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.draberex.runninghome.emadapter.UserListAdapter;
import com.draberex.runninghome.emdomain.EMUser;

import java.util.List;

class PickContactsAdapter extends UserListAdapter {
	final ActivePickContactsActivity activity;
	/**
	 * This array is indexed by row position, with one slot for each contact in the list given to
	 * the constructor.
	 */
	boolean[] checked;
	public PickContactsAdapter(ActivePickContactsActivity activity, Context context, int textViewResourceId,
			List<EMUser> objects) {
		super(context, textViewResourceId, objects, null);
		this.activity = activity;
		checked = new boolean[objects.size()];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		String username = getUser(position).getUsername();
        String userId = getUser(position).getUid();

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		// pendingNames is matched against the uid, not the username.
		if (activity.pendingNames != null && activity.pendingNames.contains(userId)) {
			checkBox.setButtonDrawable(R.drawable.select_ok);
		} else {
			checkBox.setButtonDrawable(R.drawable.select_ok);
		}
		// A listener is set on every bind, so a reused row view reports its current position.
		if (checkBox != null) {
			checkBox.setOnCheckedChangeListener(new BooleanArrayToggleListener(this, position));
		}
		return view;
	}
}
