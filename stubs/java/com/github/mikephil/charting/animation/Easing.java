// Stand-in for MPAndroidChart (not served): easing curves of the chart animation.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public enum EasingOption {
        /**
         * Only two of MPAndroidChart's many curves exist here.
         */
        Linear, EaseOutCirc;

        TimeInterpolator interpolator() {
            return this == EaseOutCirc ? input -> (float) Math.sqrt(1 - (input - 1) * (input - 1)) : input -> input;
        }
    }
}
