/*
 * Reports GPS state through the application context held by AppHolder. isGpsEnabled asks the
 * LocationManager whether the GPS provider is switched on. checkGpsProvider records in the shared
 * gpsAvailable flag whether the device offers a GPS provider at all. createGpsSettingsIntent
 * builds an intent that opens the system location settings.
 */
package com.draberex.runninghome.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.draberex.runninghome.app.AppHolder;

import java.util.List;

public class GpsUtils {
	/**
	 * Starts true and changes only when checkGpsProvider runs; a null LocationManager or provider
	 * list sets it false.
	 */
	public static boolean gpsAvailable = true;

	public static Intent createGpsSettingsIntent(){
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The new-task flag lets the intent be started from the application context rather than
		// from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static boolean isGpsEnabled(){
		LocationManager lm = (LocationManager)AppHolder.instance.getSystemService(Context.LOCATION_SERVICE);
		boolean isOpen = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return isOpen;
	}

	public static void checkGpsProvider(){
		LocationManager locationManager = (LocationManager)AppHolder.instance.getSystemService(Context.LOCATION_SERVICE);
		if(locationManager == null){
			gpsAvailable = false;
			return;
		}
		List<String> providers = locationManager.getAllProviders();
		if(providers == null){
			gpsAvailable = false;
			return;
		}
		gpsAvailable = providers.contains(LocationManager.GPS_PROVIDER);
	}
}
