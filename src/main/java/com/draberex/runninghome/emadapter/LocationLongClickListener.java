/*
 * Each location row gets its own instance holding its list position, and a long press reports that
 * position with the LOCATION type ordinal to the adapter's listener.
 */
package com.draberex.runninghome.emadapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class LocationLongClickListener implements View.OnLongClickListener {
    final MessageAdapter outer;
    private final int position;

    LocationLongClickListener(MessageAdapter roote, int position) {
        this.outer = roote;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Reports the row position and the LOCATION ordinal. Returning true consumes the press.
        outer.listener.onItemChanged(position, EMMessage.Type.LOCATION.ordinal());
        return true;
    }
}
