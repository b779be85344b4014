/*
 * Adapts a list of strings to single TextView rows inflated from pulldown_item and reuses rows
 * through a TextHolder tag. setSelectedPosition records one highlighted index and notifies
 * observers so visible rows redraw. The starting value, -1, highlights no row.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberex.runninghome.R;

import java.util.List;

/**
 * Rows of a pop-up menu, one text each; the selected row is shaded.
 */
public class PopupListAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> items;
	private int selectedPosition = -1;

	public PopupListAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextHolder holder;
		if (convertView == null) {
			// The cast below requires the layout's root view to be a TextView.
			convertView = View.inflate(context, R.layout.pulldown_item, null);
			holder = new TextHolder();
			holder.textView = (TextView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (TextHolder) convertView.getTag();
		}
		holder.textView.setText(items.get(position));
		// The colour is set on every bind, because a recycled row may have been the shaded one.
		holder.textView.setBackgroundColor(position == selectedPosition ? 0xFFDDDDDD : 0xFFFFFFFF);
		return convertView;
	}
}
