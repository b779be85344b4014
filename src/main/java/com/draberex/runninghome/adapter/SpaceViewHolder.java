/*
 * Caches the child views of one space_dog_item row so SpaceAdapter can rebind a recycled row.
 * dateLayout holds the day-and-month badge and detailLayout holds the sport detail panel.
 */
package com.draberex.runninghome.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SpaceViewHolder {
    LinearLayout dateLayout;
    TextView titleText;
    TextView dayText;
    TextView monthText;
    ViewGroup imageContainer;
    LinearLayout detailLayout;
    ImageView avatar;
    TextView contentText;//运动数据
    RelativeLayout itemLayout;
    
    final SpaceAdapter adapter;
    SpaceViewHolder(SpaceAdapter spaceAdapter) {
        adapter = spaceAdapter;
    }
}
