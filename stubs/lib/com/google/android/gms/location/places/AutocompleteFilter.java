// Stand-in for Google Places com.google.android.gms.location.places.AutocompleteFilter: the kind of place the
// autocomplete box offers (a type code; the last one set counts).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private final int mTypeFilter;

    private AutocompleteFilter(int typeFilter) {
        mTypeFilter = typeFilter;
    }

    public static final class Builder {

        private int mTypeFilter;

        public Builder setTypeFilter(int typeFilter) {
            mTypeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(mTypeFilter);
        }
    }
}
