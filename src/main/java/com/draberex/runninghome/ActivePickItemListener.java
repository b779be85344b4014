package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class ActivePickItemListener implements AdapterView.OnItemClickListener {

    final ActivePickContactsActivity activity;

    ActivePickItemListener(ActivePickContactsActivity activePickContactsActivity) {
        activity = activePickContactsActivity;
    }

    /**
     * A tap anywhere in the row flips its checkbox. Every row layout must contain
     * checkbox.
     */
    @Override
    public void onItemClick(AdapterView<?> listView, View itemView, int index, long resId) {
        CheckBox pick = (CheckBox) itemView.findViewById(R.id.checkbox);
        pick.toggle();
    }
}
