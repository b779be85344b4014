/*
 * A countdown that, each time it finishes, restarts activity.countDownTimer and retries setting
 * the JPush alias to activity.userId. It retries until AliasCallback reports success by raising
 * mode above 0.
 */
package com.draberex.runninghome;

import android.os.Build;
import android.os.CountDownTimer;

import cn.jpush.android.api.JPushInterface;

class JPushAliasTimer extends CountDownTimer {

    final MainActivityNew activity;

    public JPushAliasTimer(MainActivityNew activity,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }
    @Override
    public void onFinish() {
        activity.countDownTimer.start();
        // isDestroyed exists only from API 17, so older devices fall back to isFinishing to stop
        // the cycle once the activity is gone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (MainActivityNew.instance.isFinishing()) {
                activity.countDownTimer.cancel();
            }
        } else {
            if (MainActivityNew.instance.isDestroyed()) {
                activity.countDownTimer.cancel();
            }
        }
        JPushInterface.init(MainActivityNew.instance);
        // Once a success has raised mode, later finishes still restart the timer and reinitialise
        // JPush but skip the alias call.
        if (activity.mode == 0) {
            JPushInterface.setAliasAndTags(MainActivityNew.instance, activity.userId, null, new AliasCallback(this));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
