/*
 * Caches the title and subtitle views of one StringListAdapter row.
 */
package com.draberex.runninghome.adapter;

import android.widget.TextView;

class StringViewHolder {
    TextView titleView;
    TextView subtitleView;
    final StringListAdapter adapter;

    StringViewHolder(StringListAdapter stringListAdapter) {
        adapter = stringListAdapter;
    }
}
