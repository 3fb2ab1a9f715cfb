package com.zenvodex.grivenancev2.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stands in for the project's Utils.MyButton, which the first commit uses but does not hold.
 * A Button in the app's font (asset fonts/Nunito-Regular.ttf), usable from XML.
 */
public class MyButton extends Button {

    public MyButton(Context context) {
        super(context);
        initFontStyle();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFontStyle();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
