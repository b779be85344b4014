/*
 * Tag object that keeps a grid cell's ImageView, so a recycled cell skips findViewById.
 */
package com.draberex.runninghome;

import android.widget.ImageView;

class ImageViewHolder {

    final ShowActivePicAdapter adapter;

    ImageViewHolder(ShowActivePicAdapter showActivePicAdapter) {
        adapter = showActivePicAdapter;
    }

    ImageView image;
}
