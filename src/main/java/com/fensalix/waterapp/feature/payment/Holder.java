/*
 * Abstract base that keeps a value and one reusable ElementBuilder. update configures that single
 * builder with its seven arguments and hands it to resolveValue, which returns the stored value
 * unless a subclass overrides it. Because every call reuses the same builder, each update
 * overwrites the previous configuration, so a subclass must not keep the builder between calls.
 * attachListener does nothing.
 */
package com.fensalix.waterapp.feature.payment;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KDeclarationContainer;

/**
 * Combines KDeclarationContainer, KAnnotatedElement and KClassifier, and holds a value for frame
 * updates.
 */
public abstract class Holder<T>
        implements KDeclarationContainer, KAnnotatedElement, KClassifier {
    public final ElementBuilder<T> delegate = new ElementBuilder<>();
    public T value = null;

    public Holder(T value) {
        this.value = value;
    }

    public T resolveValue(ElementBuilder<T> frameInfo) {
        return this.value;
    }

    // Fills the shared frame info and resolves the value for it.
    public final T update(float textSize, float lineSpacingExtra, T textColor, T highlightTextColor, float dateHeight,
                                     float dateMargin, float currentWeek) {
        ElementBuilder<T> builder = this.delegate;
        builder.configure(textSize, lineSpacingExtra, textColor, highlightTextColor, dateHeight, dateMargin, currentWeek);
        return this.resolveValue(builder);
    }

    public final void attachListener(BaseKeyframeAnimation<?, ?> listener) {
    }
}
