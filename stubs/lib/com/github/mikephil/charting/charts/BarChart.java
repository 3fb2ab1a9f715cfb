// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.BarChart (inflated from layout XML).
// Geometry: the view width is cut into equal columns, one per entry index (the i-th entry of every data set); each
// column is cut into equal slots, one per data set, side by side. A tap anywhere in a slot, above the legend
// (y < 3/4 of the height), selects that entry: Highlight(x = entry's x, y, data set index). Bars are drawn from the
// bottom of the plot, in the data set's colour for that entry index (stacked bars: one colour per stack value), the
// value above each bar and the x axis label (the x axis formatter, at the column's x) under the plot.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mHighlightFullBarEnabled;
    private boolean mFitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    /** Groups the data sets side by side (see BarData.groupBars). */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    /**
     * Only stored here: no shadow is ever drawn, whereas MPAndroidChart draws a shadow behind each
     * bar when this is enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * Never read by drawData, which always puts the value above the bar; in the library, false
     * draws values inside the bars.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /**
     * Ignored here, and a Highlight never carries a stack index; in the library, this setting
     * highlights a whole stacked bar rather than one stack value.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    /**
     * Only stored here; the library widens the x range by half a bar width on each side, so edge
     * bars are fully shown.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    private int columnCount() {
        int count = 0;
        for (IBarDataSet set : mData.getDataSets()) {
            count = Math.max(count, set.getEntryCount());
        }
        return count;
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasValues() || getWidth() <= 0 || x < 0 || x >= getWidth() || y < 0 || y >= getPlotBottom()) {
            return null;
        }
        int columns = columnCount();
        int slots = mData.getDataSetCount();
        float columnWidth = (float) getWidth() / columns;
        int column = Math.min((int) (x / columnWidth), columns - 1);
        int slot = Math.min((int) ((x - column * columnWidth) / (columnWidth / slots)), slots - 1);
        IBarDataSet set = mData.getDataSetByIndex(slot);
        if (column >= set.getEntryCount()) {
            return null;
        }
        BarEntry e = set.getEntryForIndex(column);
        return new Highlight(e.getX(), e.getY(), slot);
    }

    @Override
    protected List<LegendEntry> computeLegend() {
        List<LegendEntry> entries = new ArrayList<>();
        for (IBarDataSet set : mData.getDataSets()) {
            if (set.isStacked()) {
                String[] labels = set.getStackLabels();
                for (int i = 0; i < labels.length; i++) {
                    entries.add(new LegendEntry(labels[i], getLegend().getForm(), Float.NaN, Float.NaN, null, set.getColor(i)));
                }
                entries.add(new LegendEntry(set.getLabel(), getLegend().getForm(), Float.NaN, Float.NaN, null, Color.TRANSPARENT));
            } else {
                entries.add(new LegendEntry(set.getLabel(), getLegend().getForm(), Float.NaN, Float.NaN, null, set.getColor(0)));
            }
        }
        return entries;
    }

    @Override
    protected void drawData(Canvas canvas, float plotBottom) {
        int columns = columnCount();
        int slots = mData.getDataSetCount();
        float columnWidth = (float) getWidth() / columns;
        float slotWidth = columnWidth / slots;
        float valueTextSize = dp(mData.getValueTextSize());
        float labelTextSize = dp(getXAxis().getTextSize());
        boolean labels = getXAxis().isEnabled() && getXAxis().isDrawLabelsEnabled();
        float barBottom = plotBottom - (labels ? labelTextSize * 1.5f : 0f);
        float barTop = valueTextSize * 1.5f;

        float max = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        if (max <= 0f) {
            max = 1f;
        }
        float scale = Math.max(0f, barBottom - barTop) / max;

        for (int s = 0; s < slots; s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = i * columnWidth + s * slotWidth + slotWidth * 0.1f;
                float right = left + slotWidth * 0.8f;
                float top = barBottom;
                if (e.isStacked()) {
                    float[] vals = e.getYVals();
                    for (int k = 0; k < vals.length; k++) {
                        float h = Math.max(0f, vals[k]) * scale;
                        mPaint.setColor(set.getColor(k));
                        canvas.drawRect(left, top - h, right, top, mPaint);
                        top -= h;
                    }
                } else {
                    top = barBottom - Math.max(0f, e.getY()) * scale;
                    mPaint.setColor(set.getColor(i));
                    canvas.drawRect(left, top, right, barBottom, mPaint);
                }
                mPaint.setColor(mData.getValueTextColor());
                mPaint.setTextSize(valueTextSize);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(formatValue(e.getY(), e, s), (left + right) / 2f, top - valueTextSize * 0.3f, mPaint);
            }
        }

        if (labels) {
            IBarDataSet first = mData.getDataSetByIndex(0);
            mPaint.setColor(getXAxis().getTextColor());
            mPaint.setTextSize(labelTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTypeface(getXAxis().getTypeface());
            for (int i = 0; i < columns && i < first.getEntryCount(); i++) {
                String label = getXAxis().getValueFormatter().getFormattedValue(first.getEntryForIndex(i).getX(), getXAxis());
                canvas.drawText(label, i * columnWidth + columnWidth / 2f, plotBottom - labelTextSize * 0.4f, mPaint);
            }
            mPaint.setTypeface(null);
        }
    }
}
