/*
 * Handles a tap on a thumbnail with the same routing as the row listener, but decides from the URL
 * list captured when the thumbnail was built. A non-empty list opens SpaceImagePagerActivity at
 * index 0; otherwise SpaceItemActivity opens with the adapter's gender. Either way, spaceindex
 * carries the post position and SpaceListActivity.instance starts the activity with
 * editRequestCode.
 */
package com.draberex.runninghome.adapter;

import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.SpaceImagePagerActivity;
import com.draberex.runninghome.SpaceItemActivity;
import com.draberex.runninghome.SpaceListActivity;

import java.util.ArrayList;

class SpaceImageClickListener implements View.OnClickListener {
    final SpaceAdapter adapter;
    /**
     * This raw list is passed to putStringArrayListExtra, so its elements must be strings.
     */
    private final ArrayList imageUrls;
    private final int position;
    SpaceImageClickListener(SpaceAdapter spaceAdapter, ArrayList imageUrls, int position) {
        adapter = spaceAdapter;
        this.imageUrls = imageUrls;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (imageUrls != null && imageUrls.size()>0) {
            Intent intent = new Intent(adapter.context,
                    SpaceImagePagerActivity.class);
            intent.putStringArrayListExtra(
                    "imagelist", this.imageUrls);
            intent.putExtra("index", 0);
            intent.putExtra("spaceindex", this.position);
            SpaceListActivity.instance.startActivityForResult(intent,
                    SpaceListActivity.editRequestCode);
        }else{
            Intent intent = new Intent(adapter.context, SpaceItemActivity.class);
            intent.putExtra("spaceindex", this.position);
            intent.putExtra("gender", adapter.gender);
            SpaceListActivity.instance.startActivityForResult(intent,
                    SpaceListActivity.editRequestCode);
        }
       
    }
}
