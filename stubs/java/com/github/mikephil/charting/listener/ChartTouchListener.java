// Stand-in for MPAndroidChart (not served): the touch handling of a chart.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class ChartTouchListener implements View.OnTouchListener {
    public enum ChartGesture { NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    protected final BarChart mChart;
    protected ChartGesture mLastGesture = ChartGesture.NONE;

    public ChartTouchListener(BarChart chart) {
        mChart = chart;
    }

    protected void performHighlight(Highlight h, MotionEvent e) {
        // This always highlights h, while MPAndroidChart clears the highlight when h equals the
        // last one.
        mChart.highlightValue(h);
    }
}
