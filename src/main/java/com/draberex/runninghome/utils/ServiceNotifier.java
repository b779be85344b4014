/*
 * Holds one partial wake lock made in the constructor. The lock is not reference counted, so
 * several start calls need only one stop. stop checks isHeld first, so calling it without start
 * does nothing.
 */
package com.draberex.runninghome.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while the location service tracks a run (start/stop), so fixes keep
 * arriving with the screen off.
 */
public class ServiceNotifier {
	private final PowerManager.WakeLock wakeLock;

	public ServiceNotifier(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "runninghome:tracking");
		wakeLock.setReferenceCounted(false);
	}

	public void start() {
		wakeLock.acquire();
	}

	public void stop() {
		if (wakeLock.isHeld())
			wakeLock.release();
	}
}
