// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.ViewPortHandler. The app only passes it
// around as the last parameter of IValueFormatter.getFormattedValue; this stand-in has no zoom or pan to describe.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
