// Stand-in for Google Maps com.google.android.gms.maps.CameraUpdate: made by CameraUpdateFactory and handed to
// GoogleMap.moveCamera / animateCamera (with no map drawn, there is no camera to move).
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
