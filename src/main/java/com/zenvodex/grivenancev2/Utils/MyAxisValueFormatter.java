package com.zenvodex.grivenancev2.Utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Stands in for the project's Utils.MyAxisValueFormatter, which the first commit uses but does not
 * hold. Labels a value axis with whole numbers with thousands separators; the dashboards subclass
 * it to label the x axis with their category names.
 */
public class MyAxisValueFormatter implements IAxisValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }
}
