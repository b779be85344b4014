/*
 * On a long press of an image row, passes the row position and the IMAGE type's ordinal to the
 * adapter's listener, then consumes the press.
 */
package com.draberex.runninghome.emadapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class ImageLongClickListener implements View.OnLongClickListener {
    final MessageAdapter outer;
    private final int position;

    ImageLongClickListener(MessageAdapter roote, int position) {
        this.outer = roote;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        outer.listener.onItemChanged(position, EMMessage.Type.IMAGE.ordinal());
        return true;
    }
}
