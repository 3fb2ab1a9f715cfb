// Stand-in for Google Maps com.google.android.gms.maps.CameraUpdate: where to move the camera (made by
// CameraUpdateFactory, applied by GoogleMap.moveCamera / animateCamera).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    /** Float.NaN keeps the current zoom. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
