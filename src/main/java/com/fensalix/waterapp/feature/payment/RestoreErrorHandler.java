/*
 * Error consumer for receipt restore that logs the throwable with a fixed message and otherwise
 * swallows it.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Consumer;

public final class RestoreErrorHandler<T> implements Consumer<Throwable> {
    public static final RestoreErrorHandler INSTANCE = new RestoreErrorHandler();

    @Override
    public final void accept(Throwable th) {
        Logger.error(th, "Error on restoring.");
    }
}
