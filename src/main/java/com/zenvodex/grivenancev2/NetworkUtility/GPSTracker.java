package com.zenvodex.grivenancev2.NetworkUtility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stands in for the project's NetworkUtility.GPSTracker, which the first commit uses but does not
 * hold. Reads the device's last known fix from the LocationManager, the GPS provider first, then
 * the network provider. The coordinates are 0 while no fix is known.
 */
public class GPSTracker {

    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True when the GPS or the network location provider is switched on.
     */
    public boolean canGetLocation() {
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public double getLatitude() {
        Location location = getLocation();
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        Location location = getLocation();
        return location != null ? location.getLongitude() : 0;
    }

    private Location getLocation() {
        if (locationManager == null)
            return null;
        try {
            Location location = null;
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location;
        } catch (SecurityException e) {
            // The location permission has not been granted.
            e.printStackTrace();
            return null;
        }
    }
}
