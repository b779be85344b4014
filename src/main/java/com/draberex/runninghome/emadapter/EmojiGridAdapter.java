/*
 * Each cell resolves its drawable by name at bind time. A string with no matching drawable gets no
 * compile-time check.
 */
package com.draberex.runninghome.emadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.draberex.runninghome.R;

import java.util.List;

/**
 * Emoji picker cells: each item is a drawable name (ee_n, or delete_expression) shown as its
 * picture.
 */
public class EmojiGridAdapter extends ArrayAdapter<String> {

	public EmojiGridAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// getIdentifier looks the name up in this app's package and returns 0 when no drawable has
		// that name.
		imageView.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName()));
		return convertView;
	}
}
