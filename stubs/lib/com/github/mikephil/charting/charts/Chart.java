// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.Chart: what the bar and the pie chart share.
// The chart keeps the data it is given and draws it on its Canvas: the plot in the top three quarters of the view,
// the legend in the bottom quarter. A tap on a value hands it to the OnChartValueSelectedListener; a tap elsewhere
// calls onNothingSelected.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private OnChartValueSelectedListener mSelectionListener;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** The library recomputes its axes here; this stand-in measures its data when it draws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** The value drawn at this point of the view, or null when there is none. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The legend entries made from the data, used when the app set no custom legend. */
    protected abstract List<LegendEntry> computeLegend();

    /** Draws the data inside the plot area (0, 0, width, plotBottom). */
    protected abstract void drawData(Canvas canvas, float plotBottom);

    /** Bottom of the plot area; the legend takes the rest of the height. */
    protected float getPlotBottom() {
        return getHeight() * 3f / 4f;
    }

    protected boolean hasValues() {
        if (mData == null) {
            return false;
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected String formatValue(float value, Entry entry, int dataSetIndex) {
        if (mData.getValueFormatter() != null) {
            return mData.getValueFormatter().getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
        }
        return new DefaultValueFormatter(1).getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (!hasValues()) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float plotBottom = getPlotBottom();
        drawData(canvas, plotBottom);
        if (mLegend.isEnabled()) {
            drawLegend(canvas, plotBottom);
        }
    }

    /** Legend entries, left to right, wrapping to a new line when the width is used up. */
    private void drawLegend(Canvas canvas, float top) {
        if (!mLegend.isLegendCustom()) {
            mLegend.setEntries(computeLegend());
        }
        float textSize = dp(mLegend.getTextSize());
        float form = textSize;
        float gap = dp(6f);
        float x = gap;
        float y = top + gap;
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTypeface(mLegend.getTypeface());
        for (LegendEntry entry : mLegend.getEntries()) {
            String label = entry.label == null ? "" : entry.label;
            float width = form + gap / 2 + mPaint.measureText(label) + gap;
            if (x > gap && x + width > getWidth()) {
                x = gap;
                y += textSize + gap;
            }
            mPaint.setColor(entry.formColor);
            canvas.drawRect(x, y, x + form, y + form, mPaint);
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x + form + gap / 2, y + textSize * 0.85f, mPaint);
            x += width;
        }
        mPaint.setTypeface(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            if (mSelectionListener != null) {
                if (h == null) {
                    mSelectionListener.onNothingSelected();
                } else {
                    mSelectionListener.onValueSelected(mData.getEntryForHighlight(h), h);
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
