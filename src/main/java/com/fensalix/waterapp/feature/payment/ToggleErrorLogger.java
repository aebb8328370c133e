/*
 * Logs any error passed to it; completing a single task uses this shared instance when finishing
 * fails.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Consumer;

public final class ToggleErrorLogger<T> implements Consumer<Throwable> {
    public static final ToggleErrorLogger INSTANCE = new ToggleErrorLogger<>();

    @Override
    public final void accept(Throwable it) {
        Logger.logError(it);
    }
}
