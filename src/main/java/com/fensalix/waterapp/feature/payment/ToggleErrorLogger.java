package com.fensalix.waterapp.feature.payment;

/**
 * Error handler that only logs failures from finishing a single task.
 */
public final class ToggleErrorLogger<T> implements qb2<Throwable> {
    public static final ToggleErrorLogger INSTANCE = new ToggleErrorLogger<>();

    @Override
    public final void a(Throwable it) {
        Logger.logError(it);
    }
}
