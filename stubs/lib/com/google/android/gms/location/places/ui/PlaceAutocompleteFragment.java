// Stand-in for Google Places com.google.android.gms.location.places.ui.PlaceAutocompleteFragment (a framework
// android.app.Fragment, placed with a <fragment> tag in layout XML). Google's Places service is not rebuilt: the
// fragment shows a search box and keeps its filter and bounds; selectPlace does what the fragment does when a person
// picks a place in Google's list: it shows the place's address and hands the place to the listener.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlaceAutocompleteFragment extends Fragment {

    private PlaceSelectionListener mListener;
    private AutocompleteFilter mFilter;
    private LatLngBounds mBoundsBias;
    private TextView mSearchInput;

    public PlaceAutocompleteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSearchInput = new TextView(inflater.getContext());
        mSearchInput.setHint("Search");
        return mSearchInput;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        mListener = listener;
    }

    public void setFilter(AutocompleteFilter filter) {
        mFilter = filter;
    }

    public void setBoundsBias(LatLngBounds bounds) {
        mBoundsBias = bounds;
    }

    /** A person picked this place: show its address and tell the listener. */
    public void selectPlace(Place place) {
        if (mSearchInput != null) {
            mSearchInput.setText(place.getAddress());
        }
        if (mListener != null) {
            mListener.onPlaceSelected(place);
        }
    }
}
