/*
 * Wraps one call to SpaceAddActivity.mTencent.b with the activity, the stored Bundle and
 * activity.qqListener, so the call can be posted and run later.
 */
package com.draberex.runninghome;

import android.os.Bundle;

class SpaceAddRunnable implements Runnable {

    private final Bundle bundle;

    final SpaceAddActivity activity;

    SpaceAddRunnable(SpaceAddActivity spaceAddActivity, Bundle bundle) {
        activity = spaceAddActivity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        SpaceAddActivity.mTencent.b(activity, bundle, activity.qqListener);
    }
}
