package com.draberex.runninghome;

import android.view.View;

/**
 * Click handler with an empty onClick, so clicks have no effect.
 */
class IdleClickListener implements View.OnClickListener {
    // 持有外部activity的引用
    final MainActivityNew activity;

    IdleClickListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
