package com.draberex.runninghome.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * Decides whether a new fix should replace the current best one. Thresholds are milliseconds,
 * meters and meters.
 */
public class LocationFilter {

	/**
	 * 60000 ms is one minute. A fix newer by more than this wins regardless of accuracy.
	 */
	protected int maxTimeDelta = 60000;

	/**
	 * Meters. A same-provider fix may be up to this much less accurate and still win.
	 */
	protected int maxAccuracyDelta = 200;

	/**
	 * Meters. A newer but less accurate fix within this distance of the current one is still
	 * accepted.
	 */
	protected int maxDistanceDelta = 20;

	private boolean isSameProvider(String lProvider, String lcurrentBestLocationProvider) {
		if (lProvider == null) {
			return lcurrentBestLocationProvider == null;
		}
		return lProvider.equals(lcurrentBestLocationProvider);
	}

	public boolean isAccurateEnough(Location newLocation){
		// Only positive latitude and longitude pass. GPS fixes need accuracy under 150 m, others
		// under 100 m.
		return newLocation.getLatitude() > 0 &&  newLocation.getLongitude() > 0 && ((newLocation.getProvider().equals(LocationManager.GPS_PROVIDER))?(newLocation.getAccuracy()<150):(newLocation.getAccuracy()<100));
	}

	/**
	 * Order matters: reject null or inaccurate fixes, accept anything over no fix, reject fixes
	 * that are not newer, then weigh accuracy.
	 */
	public boolean isBetterLocation(Location newLocation, Location currentBestLocation) {

		if(newLocation == null){
			return false;
		}
		if(!isAccurateEnough(newLocation)){
			return false;
		}

		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}

		// Check whether the new location fix is newer or older
		long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > maxTimeDelta;
		boolean isSignificantlyOlder = timeDelta < -maxTimeDelta;
		boolean isNewer = timeDelta > 0;

		// Only a newer fix can replace the current one
		if (!isNewer) {
			return false;
		}

		// If it's been more than maxTimeDelta since the current location, use the new location
		// because the user has likely moved
		if (isSignificantlyNewer) {
			return true;
		} else if (isSignificantlyOlder) {
			// If the new location is significantly older, it must be worse
			return false;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > maxAccuracyDelta;

		// Check if the old and new location are from the same provider
		boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
				currentBestLocation.getProvider());

		// Determine location quality using a combination of timeliness and accuracy
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
		}

		// Meters, truncated toward zero.
		int distanceDelta = (int) newLocation.distanceTo(currentBestLocation);

		// Accept a newer, less accurate fix that moved only a short distance
		if(isNewer && distanceDelta <= maxDistanceDelta){
			return true;
		}

		return false;
	}
}
