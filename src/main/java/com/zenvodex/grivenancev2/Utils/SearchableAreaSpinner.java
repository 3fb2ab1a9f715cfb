package com.zenvodex.grivenancev2.Utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the project's Utils.SearchableAreaSpinner, which the first commit uses but does not hold.
 * The searchable spinner of the area field of the complaint address (see SearchableSpinner).
 */
public class SearchableAreaSpinner extends SearchableSpinner {

    public SearchableAreaSpinner(Context context) {
        super(context);
    }

    public SearchableAreaSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableAreaSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
