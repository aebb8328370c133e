package com.fensalix.waterapp.feature.payment;

/**
 * Error handler that drops the throwable, so the failure ends silently.
 */
public final class IgnoreErrorConsumer<T> implements qb2<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer<>();

    @Override
    public final void a(Throwable it) {
    }
}
