package com.fensalix.waterapp.feature.payment;

public class Holder<T> {
    /**
     * One instance shared by all update calls; each call overwrites it, so a caller should not
     * keep it past the next update.
     */
    public final pp<T> delegate = new pp<>();
    public T value = null;

    public Holder(T value) {
        this.value = value;
    }

    /**
     * Ignores frameInfo and returns the stored value; subclasses can override this to derive the
     * value from the filled frame info.
     */
    public T resolveValue(pp<T> frameInfo) {
        return this.value;
    }

    // Fills the shared frame info and resolves the value for it.
    public final T update(float textSize, float lineSpacingExtra, T textColor, T highlightTextColor, float dateHeight,
                                     float dateMargin, float currentWeek) {
        pp<T> builder = this.delegate;
        builder.a(textSize, lineSpacingExtra, textColor, highlightTextColor, dateHeight, dateMargin, currentWeek);
        return this.resolveValue(builder);
    }

    public final void attachListener(al<?, ?> listener) {
    }
}
