// Stand-in for MPAndroidChart (not served): the y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    protected float mSpaceBottom = 10f;

    public void setSpaceBottom(float percent) { mSpaceBottom = percent; }
    public float getSpaceBottom() { return mSpaceBottom; }
}
