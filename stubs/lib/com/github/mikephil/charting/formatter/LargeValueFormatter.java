// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.formatter.LargeValueFormatter: writes large
// numbers short, with k (thousand), m (million), b (billion) or t (trillion), e.g. 12345 -> "12.3k".
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public class LargeValueFormatter implements IAxisValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        double scaled = value;
        int step = 0;
        while (Math.abs(scaled) >= 1000 && step < SUFFIX.length - 1) {
            scaled /= 1000;
            step++;
        }
        String number = new DecimalFormat(Math.abs(scaled) < 100 ? "0.#" : "0").format(scaled);
        return number + SUFFIX[step];
    }
}
