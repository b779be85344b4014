/*
 * Opens SpaceItemActivity for one post, passing its list position as spaceindex along with the
 * adapter's gender. It is started from SpaceListActivity.instance with editRequestCode, so that
 * activity receives the result.
 */
package com.draberex.runninghome.adapter;

import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.SpaceItemActivity;
import com.draberex.runninghome.SpaceListActivity;

class SpaceItemClickListener implements View.OnClickListener {
    final SpaceAdapter adapter;
    private final int position;
    SpaceItemClickListener(SpaceAdapter spaceAdapter, int position) {
        adapter = spaceAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SpaceItemActivity.class);
        intent.putExtra("spaceindex", this.position);
        intent.putExtra("gender", adapter.gender);
        SpaceListActivity.instance.startActivityForResult(intent,
                SpaceListActivity.editRequestCode);
    }
}
