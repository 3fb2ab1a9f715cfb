// Stand-in for aakira ExpandableLayout com.github.aakira.expandablelayout.ExpandableLayout (in the library an
// interface with ExpandableLinearLayout as its view; here the view itself, a LinearLayout usable from layout XML).
// Like the library's default it starts collapsed (0 high, its content hidden); toggle() expands or collapses it.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLayout extends LinearLayout {

    private boolean mExpanded;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggle() {
        mExpanded = !mExpanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mExpanded) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }
}
