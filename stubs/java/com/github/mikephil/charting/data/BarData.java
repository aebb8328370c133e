// Stand-in for MPAndroidChart (not served): the data a bar chart draws.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> mDataSets;
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() { return mDataSets; }
    public BarDataSet getDataSetByIndex(int index) { return mDataSets.get(index); }
    public float getBarWidth() { return mBarWidth; }
    public void setBarWidth(float width) { mBarWidth = width; }

    public float getXMin() { return bound(true, true); }
    public float getXMax() { return bound(true, false); }
    /**
     * MPAndroidChart's BarData reports the data's own minimum; here it is never above 0, so values
     * 3 to 8 give 0 to 8.
     */
    public float getYMin() { return Math.min(0f, bound(false, true)); }
    public float getYMax() { return bound(false, false); }

    private float bound(boolean x, boolean min) {
        float result = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (BarDataSet set : mDataSets) {
            for (BarEntry e : set.getValues()) {
                float v = x ? e.getX() : e.getY();
                result = min ? Math.min(result, v) : Math.max(result, v);
            }
        }
        return result == Float.MAX_VALUE || result == -Float.MAX_VALUE ? 0f : result;
    }
}
