package com.zenvodex.grivenancev2.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.LocationResult;
import com.zenvodex.grivenancev2.Helper.locationListener;

import java.util.Collections;

/**
 * Stands in for the project's Utils.Location, which the first commit uses but does not hold.
 * Follows the device's position for a screen: once started (inicializeLocation, or a granted
 * location permission), every new fix from the GPS and network providers is handed to the
 * listener as a LocationResult until stopUpdateLocation.
 */
public class Location {
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;

    private final Activity activity;
    private final locationListener listener;
    private final LocationManager locationManager;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            if (location != null)
                listener.locationResponse(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public Location(Activity activity, locationListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts the updates when the permission the screen asked for was granted.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                inicializeLocation();
                return;
            }
        }
    }

    /**
     * Starts the updates on every enabled provider; without a location permission nothing starts.
     */
    public void inicializeLocation() {
        if (locationManager == null)
            return;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider))
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, updates);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stopUpdateLocation() {
        if (locationManager != null)
            locationManager.removeUpdates(updates);
    }
}
