// Stand-in for MPAndroidChart (not served): the chart's content area in pixels.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();

    public void restrainViewPort(float left, float top, float right, float bottom) {
        // MPAndroidChart treats right and bottom as insets from the chart's size.
        mContentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() { return mContentRect; }
    public float contentLeft() { return mContentRect.left; }
    public float contentRight() { return mContentRect.right; }
    public float contentTop() { return mContentRect.top; }
    public float contentBottom() { return mContentRect.bottom; }
}
