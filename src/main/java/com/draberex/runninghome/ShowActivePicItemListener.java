/*
 * Opens ViewPagerActivity on the static pictureUrls list at the tapped grid index, starting it
 * through the activity's context.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.photoview.ViewPagerActivity;

class ShowActivePicItemListener implements AdapterView.OnItemClickListener {

    final ShowActivePic activity;

    ShowActivePicItemListener(ShowActivePic showActivePic) {
        activity = showActivePic;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Intent intent = new Intent(activity.context, ViewPagerActivity.class);
        intent.putStringArrayListExtra("imagelist", MyActiveInfoActivity.pictureUrls);
        // The grid index is used directly as the position in pictureUrls.
        intent.putExtra("index", index);
        activity.context.startActivity(intent);
    }
}
