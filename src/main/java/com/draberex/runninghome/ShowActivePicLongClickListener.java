/*
 * On a long press, passes the pid stored at that index in pictureNames, together with the index,
 * to activity.fetchData. Returning true consumes the press, so no item click is also delivered.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class ShowActivePicLongClickListener implements AdapterView.OnItemLongClickListener {

    final ShowActivePic activity;

    ShowActivePicLongClickListener(ShowActivePic showActivePic) {
        activity = showActivePic;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
        activity.fetchData(MyActiveInfoActivity.pictureNames.get(index), index);
        return true;
    }
}
