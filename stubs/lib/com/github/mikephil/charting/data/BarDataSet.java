// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.BarDataSet.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] mStackLabels = new String[]{"Stack"};

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    @Override
    public String[] getStackLabels() {
        return mStackLabels;
    }

    /** True when an entry holds more than one stacked value. */
    @Override
    public boolean isStacked() {
        for (BarEntry e : mValues) {
            if (e.getYVals() != null && e.getYVals().length > 1) {
                return true;
            }
        }
        return false;
    }
}
