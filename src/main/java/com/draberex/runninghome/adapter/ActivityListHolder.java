/*
 * Caches the child views of one activity_list_cell row so that ActivityListAdapter can refill a
 * recycled row without repeating its findViewById lookups.
 */
package com.draberex.runninghome.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ActivityListHolder {

    ActivityListHolder(ActivityListAdapter adapter){
        outer = adapter;
    }

    final ActivityListAdapter outer;
    TextView distanceText;
    TextView timeText;
    TextView signupText;
    ImageView image;
    TextView locationText;
    TextView statusText;
    RelativeLayout statusLayout;
}
