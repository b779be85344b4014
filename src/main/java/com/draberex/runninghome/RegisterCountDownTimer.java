/*
 * Drives RegisterActivity's get-code button during a countdown: each tick disables it and shows
 * the whole seconds left. On finish it becomes clickable again, with a retry label and its other
 * background.
 */
package com.draberex.runninghome;

import android.os.CountDownTimer;

class RegisterCountDownTimer extends CountDownTimer {

    final RegisterActivity activity;

    public RegisterCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    public void onFinish() {
        this.activity.getCodeButton.setText("重新获取验证码");
        this.activity.getCodeButton.setClickable(true);
        this.activity.getCodeButton.setBackgroundResource(2130837560);
    }

    public void onTick(long millisUntilFinished) {
        this.activity.getCodeButton.setClickable(false);
        // Integer division truncates, so 59999 ms left shows 59 and the last partial second shows
        // 0.
        this.activity.getCodeButton.setText(String.valueOf(new StringBuilder(String.valueOf(millisUntilFinished / 1000L)).append("秒")));
        this.activity.getCodeButton.setBackgroundResource(2130837551);
    }
}
