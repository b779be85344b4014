/*
 * Finishes LockScreenActivity when its onFinish callback fires.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.view.FinishListener;

class LockScreenListener implements FinishListener {
    final LockScreenActivity activity;

    LockScreenListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
