/*
 * Fragment that inflates the activity_dashboard_pendancy layout with no further setup.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvodex.grivenancev2.R;

public class SearchComplaintFragment extends Fragment {
    private View v;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach a previously inflated view from its old parent before inflating again
        if (v != null) {
            // A view can have only one parent, so the earlier view is removed from its old
            // container before a new one replaces it.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        try {
            v = inflater.inflate(R.layout.activity_dashboard_pendancy, container, false);
        } catch (InflateException e) {
            // On failure the earlier v, or null on the first call, is returned.
            e.printStackTrace();
        }
        return v;
    }
}
