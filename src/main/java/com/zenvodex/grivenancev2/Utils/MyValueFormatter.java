package com.zenvodex.grivenancev2.Utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Stands in for the project's Utils.MyValueFormatter, which the first commit uses but does not
 * hold. The label on a bar or pie slice: its value (a count) as a whole number with thousands
 * separators.
 */
public class MyValueFormatter implements IValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }
}
