/*
 * Mutable holder of drawing settings. The constructor sets -1 for min, max and step, a scale
 * drawable id, a radius drawable from the circle indicator library, and centered gravity.
 * outlineWidth, fillMode and alignment stay 0.
 */
package com.fensalix.waterapp.feature.payment;

import me.relex.circleindicator.R;
import android.view.Gravity;

public class RenderOptions {

    public int outlineWidth;

    public int minValue;

    public int maxValue;

    public int stepValue;

    public int scaleMode;

    public int fillMode;

    public int radius;

    public int alignment;

    public int gravity;

    public RenderOptions() {
        this.minValue = -1;
        this.maxValue = -1;
        this.stepValue = -1;
        this.scaleMode = DrawableIds.scale_with_alpha;
        this.fillMode = 0;
        this.radius = R.drawable.white_radius;
        this.alignment = 0;
        this.gravity = Gravity.CENTER;
    }
};
