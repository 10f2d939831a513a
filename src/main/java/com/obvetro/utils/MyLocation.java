package com.obvetro.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's location once: the first fix from GPS or the network, or after 20 seconds
 * without one, the newest last known location of those providers (null when there is none).
 */
public class MyLocation {

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	private static final long TIMEOUT = 20000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private final List<String> providers = new ArrayList<String>();
	private LocationManager locationManager;
	private LocationResult locationResult;

	private final Runnable timeout = new Runnable() {
		public void run() {
			Location newest = null;
			for (String provider : providers) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (newest == null || last.getTime() > newest.getTime())) {
					newest = last;
				}
			}
			finish(newest);
		}
	};

	/**
	 * Returns false when neither GPS nor the network provider is enabled; otherwise the result
	 * receives one location later.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		locationResult = result;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			if (isEnabled(provider)) {
				providers.add(provider);
			}
		}
		if (providers.isEmpty()) {
			return false;
		}

		for (String provider : providers) {
			LocationListener listener = new LocationListener() {
				public void onLocationChanged(Location location) {
					finish(location);
				}
			};
			listeners.add(listener);
			locationManager.requestLocationUpdates(provider, 0, 0, listener,
					Looper.getMainLooper());
		}
		handler.postDelayed(timeout, TIMEOUT);
		return true;
	}

	private boolean isEnabled(String provider) {
		try {
			return locationManager.isProviderEnabled(provider);
		} catch (Exception e) {
			return false;
		}
	}

	private void finish(Location location) {
		// Only the first fix or the timeout answers; the listeners are gone after it.
		if (listeners.isEmpty()) {
			return;
		}
		handler.removeCallbacks(timeout);
		for (LocationListener listener : listeners) {
			locationManager.removeUpdates(listener);
		}
		listeners.clear();
		locationResult.gotLocation(location);
	}
}
