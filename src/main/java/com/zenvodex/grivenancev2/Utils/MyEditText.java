package com.zenvodex.grivenancev2.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stands in for the project's Utils.MyEditText, which the first commit uses but does not hold.
 * An EditText in the app's font (asset fonts/Nunito-Regular.ttf), usable from XML.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
        initFontStyle();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFontStyle();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
