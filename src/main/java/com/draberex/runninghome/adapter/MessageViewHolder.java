/*
 * Holds the child views of one fans_item row so MessageAdapter can rebind a recycled row without
 * searching the layout again.
 */
package com.draberex.runninghome.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    TextView nameText;
    TextView contentText;
    TextView statusText;
    TextView timeText;
    TextView titleText;
    ImageView avatar;
    final MessageAdapter adapter;
    MessageViewHolder(MessageAdapter messageAdapter) {
        adapter = messageAdapter;
    }
}
