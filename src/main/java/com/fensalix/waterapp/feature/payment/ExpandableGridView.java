/*
 * Measures like a normal GridView, or, when expanded, against a very large AT_MOST height so that
 * GridView reports the full height of all its rows.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.widget.GridView;

/**
 * A GridView that, when expanded, measures to the height of all its rows instead of scrolling.
 */
public class ExpandableGridView extends GridView {
    private boolean expanded;

    public ExpandableGridView(Context context) {
        super(context);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // Requests no layout, so the new mode applies only at the view's next measure.
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest size a measure spec holds, so every row fits.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
