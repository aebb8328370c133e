/*
 * Float keyframe animation: the no-argument constructor hands 0f to the base class, and
 * createAnimation wraps the stored keyframes in a FloatKeyframeEvaluator.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.List;

public class FloatKeyframeAnimation extends KeyframeAnimationBase<Float, Float> {

    public FloatKeyframeAnimation() {
        super(0f);
    }

    public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Float, Float> createAnimation() {
        // Each call builds a new evaluator over the same keyframes list.
        return new FloatKeyframeEvaluator(keyframes);
    }
}
