/*
 * Holds the row views that RecordListAdapter keeps in a row's tag, so recycled rows skip
 * findViewById.
 */
package com.draberex.runninghome.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RecordViewHolder {
	final RecordListAdapter owner;

	RecordViewHolder(RecordListAdapter owner) {
		this.owner = owner;
	}

	ImageView image;
	TextView title;
	TextView distance;
	TextView time;
}
