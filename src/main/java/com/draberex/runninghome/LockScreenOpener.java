/*
 * When its FinishListener callback fires, starts LockScreenActivity from the activity's stored
 * context. The main activity itself is not finished, so it stays open.
 */
package com.draberex.runninghome;

import android.content.Intent;

import com.draberex.runninghome.view.FinishListener;

class LockScreenOpener implements FinishListener {
    final MainActivityNew activity;

    LockScreenOpener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent();
        intent.setClass(activity.context, LockScreenActivity.class);
        activity.startActivity(intent);
    }
}
