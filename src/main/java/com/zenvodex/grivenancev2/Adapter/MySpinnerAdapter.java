/*
 * An ArrayAdapter of strings for spinners that applies the Nunito-Regular asset font to the closed
 * view and to each drop-down row. The four-argument constructor, when its flag is true, also loads
 * the androidcolors integer array and paints drop-down row N with color N. The other two
 * constructors leave the flag false and the color list null.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter for stylish Spinners
 */

public class MySpinnerAdapter extends ArrayAdapter<String> {
    private boolean mFlag;
    private ArrayList<Integer> colors;
    /**
     * Field initializers run after the super constructor, so getContext() is already set here. The
     * font is loaded once per adapter instance.
     */
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Nunito-Regular.ttf");


    public MySpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    public MySpinnerAdapter(Context context, int textViewResourceId,
                            List<String> objects, boolean flag) {
        super(context, textViewResourceId, objects);
        mFlag = flag;
        colors = new ArrayList<>();
        // Colors are matched by position, so with the flag on the array needs at least one entry
        // per item. For example, 5 items need 5 colors, or colors.get throws
        // IndexOutOfBoundsException.
        int[] colorValues = context.getResources().getIntArray(R.array.androidcolors);
        for (int colorValue : colorValues) {
            colors.add(colorValue);
        }
    }

    public MySpinnerAdapter(Context context,  int resource, String[] asset) {
        super(context, resource, Arrays.asList(asset));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This cast holds only when the resource passed in is a layout whose root is a TextView.
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTypeface(font);
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        // When mFlag is false the default background stays, and colors is never touched.
        if(mFlag)
        v.setBackgroundColor(colors.get(position));
        v.setTypeface(font);
        return v;
    }
}
