// Stand-in for MPAndroidChart (not served): reports the start and end of each touch to the
// chart's gesture listener (the app turns scaling off, so no drag or zoom is done here).
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;

public class BarLineChartTouchListener extends ChartTouchListener {
    public BarLineChartTouchListener(BarChart chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // mLastGesture always stays NONE here, and no tap highlights a value or reaches
        // onChartSingleTapped, unlike in MPAndroidChart.
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                listener.onChartGestureStart(event, mLastGesture);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onChartGestureEnd(event, mLastGesture);
            }
        }
        return true;
    }
}
