/*
 * MPAndroidChart calls refreshContent with the touched entry, then draw at its position; draw
 * paints the text that refreshContent set.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Shows the number of tasks of the touched bar above it (an empty day's short bar reads 0).
 */
public final class ChartMarker implements IMarker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public ChartMarker() {
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(36f);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Y is cut to an int, so 3.0 shows 3 and 2.9 shows 2.
        text = String.valueOf((int) e.getY());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // The text is centred on posX, with its baseline half the text size above posY: 18 px at
        // size 36.
        canvas.drawText(text, posX, posY - paint.getTextSize() / 2, paint);
    }
}
