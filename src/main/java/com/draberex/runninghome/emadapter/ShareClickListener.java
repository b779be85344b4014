/*
 * Opens ShareContentShow on a tap, passing the url given at construction as the "url" extra and
 * starting it from the adapter's context.
 */
package com.draberex.runninghome.emadapter;

import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.ShareContentShow;

class ShareClickListener implements View.OnClickListener {
    final MessageAdapter outer;
    private final String url;

    ShareClickListener(MessageAdapter roote, String url) {
        outer = roote;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(outer.context, ShareContentShow.class);
        intent.putExtra("url", url);
        outer.context.startActivity(intent);
    }
}
