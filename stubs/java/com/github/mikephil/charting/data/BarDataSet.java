// Stand-in for MPAndroidChart (not served): the bars of one series.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> mValues;
    private final String mLabel;
    private boolean mDrawValues = true;
    private int mColor = Color.rgb(140, 234, 255);

    public BarDataSet(List<BarEntry> values, String label) {
        // A null list stays null here, while MPAndroidChart's DataSet substitutes an empty one.
        mValues = values;
        mLabel = label;
    }

    public List<BarEntry> getValues() { return mValues; }
    public String getLabel() { return mLabel; }
    public int getEntryCount() { return mValues.size(); }
    public BarEntry getEntryForIndex(int index) { return mValues.get(index); }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setColor(int color) { mColor = color; }
    public int getColor() { return mColor; }
}
