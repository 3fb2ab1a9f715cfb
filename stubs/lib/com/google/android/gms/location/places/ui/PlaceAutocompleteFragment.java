// Stand-in for Google Places com.google.android.gms.location.places.ui.PlaceAutocompleteFragment (a framework
// android.app.Fragment, placed with a <fragment> tag in layout XML). Google's Places service is not rebuilt: the
// fragment shows a search box and keeps its filter and bounds; with no list of places to pick from, the listener is
// never called.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlaceAutocompleteFragment extends Fragment {

    private AutocompleteFilter mFilter;
    private LatLngBounds mBoundsBias;

    public PlaceAutocompleteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView searchInput = new TextView(inflater.getContext());
        searchInput.setHint("Search");
        return searchInput;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
    }

    public void setFilter(AutocompleteFilter filter) {
        mFilter = filter;
    }

    public void setBoundsBias(LatLngBounds bounds) {
        mBoundsBias = bounds;
    }
}
