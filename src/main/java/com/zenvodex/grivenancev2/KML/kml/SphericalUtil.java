package com.zenvodex.grivenancev2.KML.kml;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stands in for the project's KML.kml.SphericalUtil, which the first commit uses but does not hold.
 * Geometry on the earth taken as a sphere.
 */
public class SphericalUtil {

    /** Mean radius of the earth in metres. */
    private static final double EARTH_RADIUS = 6371009;

    /**
     * The point reached by going distance metres from from along the great circle that starts at
     * heading degrees clockwise from north.
     */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        double angle = distance / EARTH_RADIUS;
        double bearing = Math.toRadians(heading);
        double lat1 = Math.toRadians(from.latitude);
        double lng1 = Math.toRadians(from.longitude);
        double sinLat2 = Math.sin(lat1) * Math.cos(angle) + Math.cos(lat1) * Math.sin(angle) * Math.cos(bearing);
        double lat2 = Math.asin(sinLat2);
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(angle) * Math.cos(lat1),
                Math.cos(angle) - Math.sin(lat1) * sinLat2);
        // LatLng wraps the longitude back into [-180, 180).
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }
}
