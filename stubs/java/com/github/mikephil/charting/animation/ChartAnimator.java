// Stand-in for MPAndroidChart (not served): animates the drawn share of each value.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * Only a Y phase here; MPAndroidChart's animator also animates an X phase.
 */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(easing.interpolator());
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            listener.onAnimationUpdate(animation);
        });
        animator.start();
    }

    public float getPhaseY() { return mPhaseY; }
}
