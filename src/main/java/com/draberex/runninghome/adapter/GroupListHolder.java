/*
 * Holds the three child views of one group_list_cell row, which GroupListAdapter stores as the
 * row's tag.
 */
package com.draberex.runninghome.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupListHolder {

    GroupListHolder(GroupListAdapter adapter)
    {
        outer = adapter;
    }

    public ImageView image;
    public TextView nameText;
    public TextView countText;
    final GroupListAdapter outer;
}
