// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.PieChart (inflated from layout XML).
// Geometry: a circle centred in the plot area (the top three quarters of the view), radius half the smaller of its
// width and height. Slices follow the entries in order, clockwise from the top (12 o'clock), each taking
// value / sum of values of the 360 degrees. A tap inside the circle selects the slice under it:
// Highlight(x = slice index, y = value, data set index 0); a tap outside selects nothing. getCenterText() is there for
// the tests, to read the centre text the app set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean mDrawHole = true;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
    private CharSequence mCenterText;
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;
    private float mRotationAngle = 270f;
    private boolean mRotateEnabled = true;
    private boolean mUsePercentValues;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setTransparentCircleRadius(float transparentCircleRadius) {
        mTransparentCircleRadiusPercent = transparentCircleRadius;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** Text drawn in the centre of the pie. */
    public void setCenterText(CharSequence text) {
        mCenterText = text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    /** The value is kept; this stand-in always starts at the top. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    /** When set, slice values are written as percentages of the sum. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    private float sum(IPieDataSet set) {
        float sum = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.max(0f, set.getEntryForIndex(i).getY());
        }
        return sum;
    }

    private float radius() {
        return Math.min(getWidth(), getPlotBottom()) / 2f;
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasValues() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        IPieDataSet set = mData.getDataSet();
        float total = sum(set);
        float dx = x - getWidth() / 2f;
        float dy = y - getPlotBottom() / 2f;
        if (total <= 0f || Math.sqrt(dx * dx + dy * dy) > radius()) {
            return null;
        }
        // Degrees clockwise from 12 o'clock.
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) {
            angle += 360;
        }
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.max(0f, e.getY()) / total * 360f;
            if (sweep > 0f && angle >= start && angle < start + sweep) {
                return new Highlight(i, e.getY(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected List<LegendEntry> computeLegend() {
        List<LegendEntry> entries = new ArrayList<>();
        IPieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            entries.add(new LegendEntry(set.getEntryForIndex(i).getLabel(), getLegend().getForm(), Float.NaN, Float.NaN, null, set.getColor(i)));
        }
        return entries;
    }

    @Override
    protected void drawData(Canvas canvas, float plotBottom) {
        IPieDataSet set = mData.getDataSet();
        float total = sum(set);
        float cx = getWidth() / 2f;
        float cy = plotBottom / 2f;
        float r = radius();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float valueTextSize = dp(mData.getValueTextSize());
        float start = 0f;
        for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.max(0f, e.getY()) / total * 360f;
            mPaint.setColor(set.getColor(i));
            // Canvas angles start at 3 o'clock; -90 is 12 o'clock.
            canvas.drawArc(oval, start - 90f, sweep, true, mPaint);
            if (sweep > 0f) {
                double mid = Math.toRadians(start + sweep / 2f);
                float value = mUsePercentValues ? e.getY() / total * 100f : e.getY();
                mPaint.setColor(mData.getValueTextColor());
                mPaint.setTextSize(valueTextSize);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(formatValue(value, e, 0), cx + (float) (Math.sin(mid) * r * 0.7),
                        cy - (float) (Math.cos(mid) * r * 0.7) + valueTextSize / 3f, mPaint);
            }
            start += sweep;
        }
        if (mCenterText != null) {
            mPaint.setColor(mCenterTextColor);
            mPaint.setTextSize(dp(mCenterTextSize));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mCenterText.toString(), cx, cy + dp(mCenterTextSize) / 3f, mPaint);
        }
    }
}
