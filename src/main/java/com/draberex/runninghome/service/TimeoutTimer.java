/*
 * CountDownTimer behind LocationService's periodic location check. onFinish sends the "LOCATION"
 * broadcast and restarts the same countdown, so it repeats for as long as the timer is not
 * cancelled.
 */
package com.draberex.runninghome.service;

import android.content.Intent;
import android.os.CountDownTimer;

/**
 * The service's location timer: each time it runs out it broadcasts "LOCATION" to the service's
 * LocationReceiver and starts over.
 */
class TimeoutTimer extends CountDownTimer {
	final LocationService service;

	TimeoutTimer(LocationService service, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.service = service;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// only the end of the period matters
	}

	@Override
	public void onFinish() {
		// setPackage limits delivery to receivers in this app's own package.
		service.sendBroadcast(new Intent("LOCATION").setPackage(service.getPackageName()));
		start();
	}
}
