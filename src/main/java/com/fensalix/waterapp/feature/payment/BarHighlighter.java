/*
 * Turns a touch on a bar chart into a Highlight. getHighlight converts the touch to chart values
 * with getValsForTouch, takes the closest highlight, and for a stacked data set refines it with
 * getHighlightForBar. buildHighlights makes one Highlight per entry at an x-value. getDistance,
 * used when comparing candidates, measures only the vertical gap.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.ArrayList;
import java.util.List;

public class BarHighlighter extends BaseHighlighter
{

    public BarHighlighter(ChartProvider chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {

        BarData barData = chart.getBarData();

        PointD pos = getValsForTouch(y, x);

        Highlight high = getClosestHighlight((float) pos.y, y, x);
        // getClosestHighlight can return null; the touch then highlights nothing.
        if (high == null) {
            return null;
        }

        IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());

        if (set.isStacked()) {
            return getHighlightForBar(high, set, (float) pos.y, (float) pos.x);
        }

        // pos goes back to PointD's pool once its values have been used.
        PointD.recycleInstance(pos);
        return high;
    }

    @Override
    public List<Highlight> buildHighlights(IDataSet set, int dataSetIndex, float xVal, DataSet.Rounding rounding) {

        ArrayList<Highlight> highlights = new ArrayList<Highlight>();

        //noinspection unchecked
        List<Entry> entries = set.getEntriesForXValue(xVal);
        if(entries.size() == 0) {
            // Try to find closest x-value and take all entries for that x-value
            Entry closest = set.getEntryForXValue(xVal, Float.NaN, rounding);
            if(closest != null){
                //noinspection unchecked
                entries = set.getEntriesForXValue(closest.getX());
            }
        }

        // Still empty when no entry is near xVal (closest was null) or the set has no entries. The
        // caller then gets an empty list, never null.
        if (entries.size() == 0) {
            return highlights;
        }

        for (Entry entry : entries) {

            // Each entry is mapped to pixels with the transformer for its data set's axis side,
            // and the Highlight keeps both the values and those pixels.
            PointD pixels = chart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(entry.getY(), entry.getX());

            Highlight high = new Highlight(entry.getX(), entry.getY(),
                    (float) pixels.x, (float) pixels.y,
                    dataSetIndex, set.getAxisDependency());
            highlights.add(high);
        }

        return highlights;
    }

    @Override
    public float getDistance(float x1, float y1, float x2, float y2) {
        // Only the vertical gap counts, so horizontal position does not decide the winner.
        // Example: (10, 40) against (90, 45) gives 5.
        return Math.abs(y1 - y2);
    }
}
