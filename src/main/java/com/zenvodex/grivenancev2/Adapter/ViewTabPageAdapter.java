package com.zenvodex.grivenancev2.Adapter;

import android.support.v4.app.FragmentManager;

/**
 * Stands in for the project's Adapter.ViewTabPageAdapter, which the first commit uses but does not hold.
 * The pages of the complaint status tabs, in the order they are added, each with its tab title.
 */
public class ViewTabPageAdapter extends ViewPagerAdapter {

    public ViewTabPageAdapter(FragmentManager manager) {
        super(manager);
    }
}
