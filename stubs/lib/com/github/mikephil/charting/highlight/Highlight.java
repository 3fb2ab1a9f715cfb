// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.highlight.Highlight: which value a tap selected.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    /** x: the entry's x value (for a pie chart, the slice index); dataSetIndex: index of its data set. */
    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
