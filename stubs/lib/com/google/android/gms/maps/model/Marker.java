// Stand-in for Google Maps com.google.android.gms.maps.model.Marker: a marker added to the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String mTitle;
    private final String mSnippet;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
