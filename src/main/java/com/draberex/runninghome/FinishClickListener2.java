package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 结束界面
 *
 */
class FinishClickListener2 implements OnClickListener {
    final WaterPhotoActivity activity;

    FinishClickListener2(WaterPhotoActivity WaterPhotoActivity) {
        activity = WaterPhotoActivity;
    }

    /**
     * Closes this activity.
     */
    public void onClick(View v) {
        activity.finish();
    }
}
