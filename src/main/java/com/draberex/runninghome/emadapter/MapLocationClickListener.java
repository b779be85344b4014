package com.draberex.runninghome.emadapter;

import android.content.Intent;
import android.view.View;

import com.easemob.util.LatLng;
import com.draberex.runninghome.GDMapActivity;

class MapLocationClickListener implements View.OnClickListener {
    String content;
    final MessageAdapter outer;
    LatLng location;
    String address;

    /**
     * The address value is the body's key=value string, not the display text.
     */
    public MapLocationClickListener(MessageAdapter roote, LatLng location, String address) {
        this.outer = roote;
        this.location = location;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        // The address shown is the "content" value of that string, read at click time.
        // location must not be null.
        content = (String) outer.parseContent(address).get("content");
        Intent intent = new Intent(outer.context, GDMapActivity.class);
        intent.putExtra("latitude", location.latitude);
        intent.putExtra("longitude", location.longitude);
        intent.putExtra("address", content);
        intent.putExtra("ischat", "no");
        outer.activity.startActivity(intent);
    }
}
