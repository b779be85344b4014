/*
 * Caches two icon views and a toggle button for a PhotoSelectAdapter row, so the row can be
 * rebound without searching its layout.
 */
package com.draberex.runninghome.adapter;

import android.widget.ImageView;
import android.widget.ToggleButton;

class ToggleViewHolder {
    public ImageView iconView;
    public ImageView secondIconView;
    public ToggleButton toggle;
    
    final PhotoSelectAdapter adapter;
    ToggleViewHolder(PhotoSelectAdapter photoSelectAdapter) {
        adapter = photoSelectAdapter;
    }
}
