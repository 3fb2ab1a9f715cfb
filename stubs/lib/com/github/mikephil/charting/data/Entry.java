// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.Entry: one value (x, y); the optional data
// given with it is not kept (nothing reads it).
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
