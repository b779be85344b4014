/*
 * Locks the send-code button during the countdown and shows the seconds left on it. When time runs
 * out, it unlocks the button with a resend label and the verify background.
 */
package com.draberex.runninghome;

import android.os.CountDownTimer;

class VerifyCodeTimer extends CountDownTimer {
	final ForgetPwdActivity activity;

	public VerifyCodeTimer(ForgetPwdActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;

	}

	public void onFinish() {
		// 计时结束后可复用
		activity.sendCodeButton.setText("重新获取验证码");
		activity.sendCodeButton.setClickable(true);
		activity.sendCodeButton.setBackgroundResource(R.drawable.verify_button);

	}

	public void onTick(long tickUntilFinished) {
		// 计时过程中不可点击
		activity.sendCodeButton.setClickable(false);
		// Integer division drops the fraction, so 59,800 ms left shows as 59 seconds.
		activity.sendCodeButton.setText(tickUntilFinished / 1000 + "秒");
		activity.sendCodeButton.setBackgroundResource(R.drawable.send_code_background);
	}
}
