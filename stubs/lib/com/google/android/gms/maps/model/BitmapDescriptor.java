// Stand-in for Google Maps com.google.android.gms.maps.model.BitmapDescriptor: a marker image (with no map drawn,
// nothing reads it).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
