/*
 * Popup window that shows a list of strings as a menu. The constructor builds the content view,
 * adapter and list right away, so the items must be ready before it is called. The selected
 * position can be passed through to the adapter. Tapping a row dismisses the popup and then
 * reports the row position to the optional item-select listener.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.draberex.runninghome.R;

import java.util.List;

public class ListMenuPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context context;
    private List<String> items;
    private PopupListAdapter adapter;
    private MyListView listView;
    private ItemSelectListener itemSelectListener;

    public ListMenuPopup(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.initView();
    }

    private void initView() {
        View contentView = View.inflate(this.context, 2130903238, null);
        this.setContentView(contentView);
        // -2 is WRAP_CONTENT, so the popup takes its size from its content in both directions.
        this.setWidth(-2);
        this.setHeight(-2);
        this.setBackgroundDrawable(this.context.getResources().getDrawable(2130837551));
        // Focusable, so the popup takes input focus while it is shown.
        this.setFocusable(true);
        this.adapter = new PopupListAdapter(this.context, this.items);
        this.listView = (MyListView) contentView.findViewById(R.id.lv_menu);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    public void setSelectedPosition(int position) {
        // The adapter must exist, which holds as soon as the constructor has returned.
        this.adapter.setSelectedPosition(position);
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the callback, so the listener always runs with the popup closed. With
        // no listener set, a tap only closes the popup.
        this.dismiss();
        if (this.itemSelectListener != null) {
            this.itemSelectListener.onItemSelected(position);
        }

    }
}
