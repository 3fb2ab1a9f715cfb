// Stand-in for Google Maps com.google.android.gms.maps.model.CameraPosition: where the camera is to look, handed to
// CameraUpdateFactory.newCameraPosition (with no map drawn, nothing reads it).
package com.google.android.gms.maps.model;

public final class CameraPosition {

    private CameraPosition() {
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition();
    }
}
