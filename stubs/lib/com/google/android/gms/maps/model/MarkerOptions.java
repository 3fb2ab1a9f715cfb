// Stand-in for Google Maps com.google.android.gms.maps.model.MarkerOptions: what a marker is made from (its title and
// snippet; position and icon are not kept, as nothing draws the marker).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private String mTitle;
    private String mSnippet;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
