/*
 * Handles a tap on a space post row. A post with pictures opens SpaceImagePagerActivity with its
 * picture URLs, starting at the first image; any other post opens SpaceItemActivity with the
 * adapter's gender. Both carry the post's index as spaceindex and are started through
 * SpaceListActivity.instance with editRequestCode, so that static instance must be set, and it
 * receives the result.
 */
package com.draberex.runninghome.adapter;

import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.SpaceImagePagerActivity;
import com.draberex.runninghome.SpaceItemActivity;
import com.draberex.runninghome.SpaceListActivity;
import com.draberex.runninghome.entity.TrendPost;

class SpaceDetailClickListener implements View.OnClickListener {
    final SpaceAdapter adapter;
    private final TrendPost item;
    private final int position;
    SpaceDetailClickListener(SpaceAdapter spaceAdapter, TrendPost item, int position) {
        adapter = spaceAdapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A null picture list and an empty one both lead to the item screen.
        if (item.getPicUrls() != null && item.getPicUrls().size()>0) {
            Intent intent = new Intent(adapter.context,
                    SpaceImagePagerActivity.class);
            intent.putStringArrayListExtra(
                    "imagelist", item.getPicUrls());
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
