package com.zenvodex.grivenancev2.Utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the project's Utils.SearchableLocationSpinner, which the first commit uses but does not hold.
 * The searchable spinner of the location field of the complaint address (see SearchableSpinner).
 */
public class SearchableLocationSpinner extends SearchableSpinner {

    public SearchableLocationSpinner(Context context) {
        super(context);
    }

    public SearchableLocationSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableLocationSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
