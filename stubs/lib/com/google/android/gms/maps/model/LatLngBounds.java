// Stand-in for Google Maps com.google.android.gms.maps.model.LatLngBounds: made by its Builder for the autocomplete
// box's bounds bias (with no Places service, nothing reads the corners).
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    private LatLngBounds() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
