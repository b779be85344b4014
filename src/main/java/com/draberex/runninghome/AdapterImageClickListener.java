/*
 * Click handler for one picture cell. It opens ViewPagerActivity with the whole static pictureUrls
 * list, starting at this cell's position.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.photoview.ViewPagerActivity;

class AdapterImageClickListener implements View.OnClickListener {
    private final int position;

    AdapterImageClickListener(ShowActivePicAdapter showActivePicAdapter, int position) {
        adapter = showActivePicAdapter;
        this.position = position;
    }

    final ShowActivePicAdapter adapter;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ViewPagerActivity.class);
        // The position indexes this same list, because the adapter binds cell n to
        // pictureUrls.get(n).
        intent.putStringArrayListExtra("imagelist", MyActiveInfoActivity.pictureUrls);
        intent.putExtra("index", position);
        adapter.context.startActivity(intent);
    }
}
