/*
 * Drives ModifyPsdActivity's sendCodeButton through a countdown, setting its text, clickability
 * and background on each tick and again when the countdown ends.
 */
package com.draberex.runninghome;

import android.os.CountDownTimer;

/**
 * Countdown for the resend-code button: disabled while ticking, re-enabled with its normal
 * background at the end.
 */
class ModifyPsdCountDownTimer extends CountDownTimer {
	final ModifyPsdActivity activity;

	public ModifyPsdCountDownTimer(ModifyPsdActivity activity,
			long millisInFuture, long countDownInterval) {
		// Both values are in milliseconds; for example, 60000 and 1000 tick about once a second
		// for a minute.
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.sendCodeButton.setText("重新获取验证码");
		activity.sendCodeButton.setClickable(true);
		activity.sendCodeButton
				.setBackgroundResource(R.drawable.button_verifycode_selector);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Clickability is turned off on every tick rather than once, and onFinish turns it back
		// on.
		activity.sendCodeButton.setClickable(false);
		// Integer division drops the fraction, e.g. 59500 ms shows as 59.
		activity.sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
		activity.sendCodeButton
				.setBackgroundResource(R.drawable.countdown_countdown_button_bg);
	}
}
