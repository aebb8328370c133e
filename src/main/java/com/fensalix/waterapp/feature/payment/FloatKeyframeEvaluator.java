/*
 * Produces float values between keyframes. evaluate and currentValue both go through interpolate.
 * interpolate first offers the frame, value and progress data to a value callback if one is set,
 * and otherwise blends the keyframe's endpoints with MiscUtils.lerp.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.List;

public class FloatKeyframeEvaluator extends BaseKeyframeAnimation<Float> {

    public FloatKeyframeEvaluator(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    public float interpolate(Keyframe<Float> keyframe, float keyframeProgress) {
        // Both endpoint values are required; a keyframe missing either one throws instead of
        // returning a value.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        if (valueCallback != null) {
            Float value =
                (Float) valueCallback.update(
                    keyframe.startFrame,
                    keyframe.endFrame.floatValue(),
                    keyframe.startValue,
                    keyframe.endValue,
                    keyframeProgress,
                    getLinearCurrentKeyframeProgress(),
                    getOverallProgress());
            // A null result from the callback falls through to the lerp below rather than being
            // returned.
            if (value != null) {
                return value;
            }
        }

        return MiscUtils.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
    }

    public float currentValue() {
        // Uses the base class's current keyframe and progress, so the result follows wherever the
        // animation currently stands.
        return interpolate(getCurrentKeyframe(), getProgress());
    }

    @Override
    public Float evaluate(Keyframe<Float> keyframe, float keyframeProgress) {
        return interpolate(keyframe, keyframeProgress);
    }
}
