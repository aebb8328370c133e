/*
 * Takes an error from a stream and does nothing with it; one shared instance serves every
 * subscriber.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer<T> implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer<>();

    @Override
    public final void accept(Throwable it) {
    }
}
