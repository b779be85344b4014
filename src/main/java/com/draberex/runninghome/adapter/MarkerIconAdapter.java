/*
 * Pairs icon and text resource ids by position: cell i shows iconIds[i] and textIds[i] in the
 * item_radio layout. The count follows iconIds, so textIds needs at least as many entries.
 */
package com.draberex.runninghome.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberex.runninghome.MainActivityNew;
import com.draberex.runninghome.R;

/**
 * 主页弹出菜单的格子：每格一个图标和一段文字
 */
public class MarkerIconAdapter extends BaseAdapter {
    private final MainActivityNew activity;
    private final int[] iconIds;
    private final int[] textIds;

    /**
     * The arrays are stored as given, and every cell reads them by index.
     */
    public MarkerIconAdapter(MainActivityNew activity, int[] iconIds, int[] textIds) {
        this.activity = activity;
        this.iconIds = iconIds;
        this.textIds = textIds;
    }

    @Override
    public int getCount() {
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the text resource id boxed as an Integer, not the string.
        return textIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent only when the grid passes no view to reuse.
            convertView = View.inflate(activity, R.layout.item_radio, null);
        }
        ((ImageView) convertView.findViewById(R.id.itemImg)).setImageResource(iconIds[position]);
        ((TextView) convertView.findViewById(R.id.itemTextView)).setText(textIds[position]);
        return convertView;
    }
}
