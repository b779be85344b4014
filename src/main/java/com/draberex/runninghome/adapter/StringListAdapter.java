/*
 * Shows a list of strings as dialog_string_list_item rows, writing each string into the row's
 * title view. Rows are recycled through a StringViewHolder stored as the view tag, so child views
 * are looked up once per inflated row. getItem returns the string and getItemId returns its
 * position.
 */
package com.draberex.runninghome.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draberex.runninghome.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> items;

    public StringListAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringViewHolder holder;
        // Only a freshly inflated row searches its children; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            holder = new StringViewHolder(this);
            convertView = View.inflate(activity, R.layout.dialog_string_list_item, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.string_item_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitleText);

            convertView.setTag(holder);
        } else {
            holder = (StringViewHolder) convertView.getTag();
        }

        String title = items.get(position);
        holder.titleView.setText(title);

        return convertView;
    }

}
