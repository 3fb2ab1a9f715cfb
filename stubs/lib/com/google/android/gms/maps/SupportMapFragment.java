// Stand-in for Google Maps com.google.android.gms.maps.SupportMapFragment (a support Fragment, placed with a
// <fragment> tag in layout XML). Google's map renderer is not rebuilt: the fragment shows an empty view and holds a
// GoogleMap from the start, so getMapAsync calls onMapReady at once.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(mMap);
    }
}
