// Stand-in for Google Maps com.google.android.gms.maps.model.BitmapDescriptor: a marker image (here only the hue of
// a default marker).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
