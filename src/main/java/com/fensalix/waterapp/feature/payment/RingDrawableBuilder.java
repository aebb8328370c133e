/*
 * Creates oval GradientDrawables through chained setters. A stroke width above 0 gives a ring of
 * the colour with a clear centre; otherwise the oval is filled with the colour. A missing width or
 * height is taken from the other, and with neither set no size is given. The builder keeps its
 * values between builds, and reset returns them to their starting state.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds an oval drawable: a ring of color when a stroke width is set, else a disc of color. A
 * size left at 0 takes the other one.
 */
public final class RingDrawableBuilder {
    /**
     * Fields start at 0 and colour starts at 0, fully transparent, until reset sets black.
     */
    private int width;
    private int height;
    private int color;
    private int strokeWidth;

    public RingDrawableBuilder reset() {
        width = 0;
        height = 0;
        color = Color.BLACK;
        strokeWidth = 0;
        return this;
    }

    public RingDrawableBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public RingDrawableBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public RingDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public RingDrawableBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        if (strokeWidth > 0) {
            // The centre is cleared so only the ring shows.
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(strokeWidth, color);
        } else {
            drawable.setColor(color);
        }
        // Example: width 40 and height 0 give a 40 by 40 circle; width 30 and height 20 stay 30 by
        // 20.
        int w = width > 0 ? width : height;
        int h = height > 0 ? height : width;
        // Both sizes at 0 set no size, so the drawable takes whatever bounds it is given.
        if (w > 0) {
            drawable.setSize(w, h);
        }
        return drawable;
    }
}
