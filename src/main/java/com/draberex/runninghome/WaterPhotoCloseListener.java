/*
 * Click listener that ends WaterPhotoActivity by calling its finish method.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 结束界面
 *
 */
class WaterPhotoCloseListener implements OnClickListener {
    /**
     * The activity finished on click.
     */
    final WaterPhotoActivity activity;

    WaterPhotoCloseListener(WaterPhotoActivity WaterPhotoActivity) {
        activity = WaterPhotoActivity;
    }

    /**
     * Closes this activity.
     */
    public void onClick(View v) {
        activity.finish();
    }
}
