/*
 * Drives the get-code button on the change-phone screen during a countdown. Each tick disables the
 * button and shows the whole seconds left; the finish makes it clickable again with the retry text
 * and the active background.
 */
package com.draberex.runninghome;

import android.os.CountDownTimer;

class VerifyCodeCountDownTimer extends CountDownTimer {
    public VerifyCodeCountDownTimer(final ChangePhoneActivity activity,
                                    long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    final ChangePhoneActivity activity;

    @Override
    public void onFinish() {
        activity.getCodeButton.setText("重新获取验证码");
        activity.getCodeButton.setClickable(true);
        activity.getCodeButton
                .setBackgroundResource(R.drawable.button_shape_active);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setClickable(false);
        // Integer division drops the remainder, e.g. 59400 ms left shows 59.
        activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒");
        activity.getCodeButton
                .setBackgroundResource(R.drawable.button_shape_v);
    }
}
