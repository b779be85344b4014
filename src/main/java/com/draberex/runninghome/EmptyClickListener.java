package com.draberex.runninghome;

import android.view.View;

/**
 * Click handler that ignores every click; it only keeps the activity reference.
 */
class EmptyClickListener implements View.OnClickListener {
    // 持有外部activity的引用
    final MainActivityNew activity;

    EmptyClickListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
