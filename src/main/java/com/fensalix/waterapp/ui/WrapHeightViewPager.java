package com.fensalix.waterapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

/**
 * ViewPager that uses the tallest child's height as the view height.
 */
public final class WrapHeightViewPager extends ViewPager {

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // attrs must not be null in this constructor.
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    public WrapHeightViewPager(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxchildHeight = 0;
        int childCount = this.getChildCount();

        // Grab the height of the tallest child (measure all off them!)
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            // Measure the child with an unspecified height
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // See if the child's height is greater than our last most
            Intrinsics.checkExpressionValueIsNotNull(child, "child");
            int childHeight = child.getMeasuredHeight();
            if (childHeight > maxchildHeight) {
                maxchildHeight = childHeight;
            }
        }

        // Use the tallest child's height, or keep the given spec if no child has a height
        if (maxchildHeight != 0) {
            // EXACTLY makes the pager as tall as its tallest child, even beyond an AT_MOST limit
            // from the parent.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxchildHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
