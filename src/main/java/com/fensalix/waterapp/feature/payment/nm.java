/*
 * Declares a generic interface with three methods, returning a BaseKeyframeAnimation, a list of
 * Keyframe values and a boolean.
 */
package com.fensalix.waterapp.feature.payment;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public interface nm<K, A> {
    BaseKeyframeAnimation<K, A> a();

    List<Keyframe<K>> b();

    boolean c();
}
