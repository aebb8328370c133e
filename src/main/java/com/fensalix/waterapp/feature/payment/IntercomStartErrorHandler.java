/*
 * Error handler for the Intercom hash request. It logs the throwable with a fixed message and
 * still runs the caller's callback, but it never opens the messenger.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class IntercomStartErrorHandler<T> implements Consumer<Throwable> {
    public final ValueSupplier<Unit> callback;

    @Override
    public final void accept(final Throwable it) {
        Logger.logException(it, "Failed to start Intercom.");
        this.callback.invoke();
    }

    public IntercomStartErrorHandler(final ValueSupplier<Unit> callback) {
        this.callback = callback;
    }
}
