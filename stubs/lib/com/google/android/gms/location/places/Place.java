// Stand-in for Google Places com.google.android.gms.location.places.Place: a place picked in the autocomplete box.
// Google's Places service is not rebuilt.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getAddress();

    LatLng getLatLng();
}
