/*
 * Receives the binding result for LocationService and stores the service, taken from the
 * LocationBinder, in RunApplication.locationService, where startLocation and stopLocation can
 * reach it.
 */
package com.draberex.runninghome.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draberex.runninghome.service.LocationBinder;

class LocationServiceConnection implements ServiceConnection {
	final RunApplication application;

	LocationServiceConnection(RunApplication application) {
		this.application = application;
	}

	@Override
	public void onServiceConnected(ComponentName name,
			IBinder binder) {
		// The cast requires the binder to be a LocationBinder; any other binder throws
		// ClassCastException.
		this.application.locationService = ((LocationBinder) binder).getService();
	}

	/**
	 * On disconnect the stored service reference is left in place.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
