/*
 * Local Binder that wraps a LocationService, so a bound client in the same process can reach the
 * service object directly through getService.
 */
package com.draberex.runninghome.service;

import android.os.Binder;

/** LocationService's local binder: hands the bound service to the app. */
public class LocationBinder extends Binder {
	private final LocationService service;

	public LocationBinder(LocationService service) {
		this.service = service;
	}

	public LocationService getService() {
		return service;
	}
}
