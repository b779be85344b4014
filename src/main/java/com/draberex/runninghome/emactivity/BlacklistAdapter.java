/*
 * Lists blacklisted names as plain strings. Each entry gets one row, drawn with the contact row
 * layout and its name TextView set to the entry.
 */
package com.draberex.runninghome.emactivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draberex.runninghome.R;

import java.util.List;

class BlacklistAdapter extends ArrayAdapter<String> {

	final GroupBlacklistActivity activity;

	public BlacklistAdapter(GroupBlacklistActivity activityIn, Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		this.activity = activityIn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The row layout is inflated only when no recycled view is passed in. A reused row keeps
		// its inflated views and only gets new text below.
		if(convertView == null){
			convertView = View.inflate(getContext(), R.layout.row_contact, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position));
		return convertView;
	}
}
