package com.zenvodex.grivenancev2.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stands in for the project's Utils.MyTextView, which the first commit uses but does not hold.
 * A TextView in the app's font (asset fonts/Nunito-Regular.ttf), usable from XML.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
        initFontStyle();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFontStyle();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFontStyle();
    }

    private void initFontStyle() {
        // The layout editor cannot load fonts from assets.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Nunito-Regular.ttf"));
        }
    }
}
