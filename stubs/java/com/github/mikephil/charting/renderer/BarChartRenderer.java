// Stand-in for MPAndroidChart (not served): draws the bars of a bar chart, the highlighted one
// darker.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {
    protected final BarChart mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mBarRect = new RectF();

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        // This is a fixed translucent black, while MPAndroidChart takes the data set's highlight
        // color and alpha.
        mHighlightPaint.setARGB(70, 0, 0, 0);
    }

    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            drawDataSet(c, data.getDataSetByIndex(i), i);
        }
    }

    protected void drawDataSet(Canvas c, BarDataSet dataSet, int index) {
        mRenderPaint.setColor(dataSet.getColor());
        // Every bar is drawn in the set's one color, while MPAndroidChart also cuts the bar count
        // by the animator's X phase.
        for (BarEntry e : dataSet.getValues()) {
            prepareBarRect(e);
            c.drawRect(mBarRect, mRenderPaint);
        }
    }

    public void drawHighlighted(Canvas c, Highlight h) {
        BarData data = mChart.getData();
        if (data == null || h == null) return;
        for (BarEntry e : data.getDataSetByIndex(h.getDataSetIndex()).getValues()) {
            if (e.getX() == h.getX()) {
                prepareBarRect(e);
                c.drawRect(mBarRect, mHighlightPaint);
            }
        }
    }

    /** The bar's rectangle, its height scaled by the running animation. */
    protected void prepareBarRect(BarEntry e) {
        mChart.getBarBounds(e, mBarRect);
        mBarRect.top = mBarRect.bottom - (mBarRect.bottom - mBarRect.top) * mAnimator.getPhaseY();
    }
}
