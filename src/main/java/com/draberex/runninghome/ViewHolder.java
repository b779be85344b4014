/*
 * Plain holder for one row's TextView and ImageView, linked to the ActiveMemberAdapter passed in.
 */
package com.draberex.runninghome;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final ActiveMemberAdapter owner;
    TextView textView;
    ImageView imageView;

    ViewHolder(ActiveMemberAdapter owner) {
        this.owner = owner;
    }
}
