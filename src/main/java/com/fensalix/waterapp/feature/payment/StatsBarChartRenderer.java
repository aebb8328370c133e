/*
 * Replaces the chart's own bar drawing: every entry of a data set is drawn as one rounded
 * rectangle with a single paint.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Canvas;

import androidx.core.content.ContextCompat;

import com.fensalix.waterapp.china.R;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The statistics chart's bars: rounded, in the accent colour.
 */
public final class StatsBarChartRenderer extends BarChartRenderer {
    public StatsBarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        // drawDataSet never changes the paint, so this colour holds for every data set whatever
        // colours they carry.
        mRenderPaint.setColor(ContextCompat.getColor(chart.getContext(), R.color.colorAccent));
    }

    @Override
    protected void drawDataSet(Canvas c, BarDataSet dataSet, int index) {
        for (BarEntry e : dataSet.getValues()) {
            prepareBarRect(e);
            // A radius of half the width rounds the ends fully: a bar 24 px wide gets 12 px
            // corners.
            float radius = mBarRect.width() / 2f;
            c.drawRoundRect(mBarRect, radius, radius, mRenderPaint);
        }
    }
}
