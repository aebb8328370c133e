/*
 * Logs any error it receives through Timber at error level, without a tag, as a reusable RxJava
 * error consumer.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class LogErrorConsumer<T> implements Consumer<Throwable> {
    public static final LogErrorConsumer INSTANCE = new LogErrorConsumer();

    public LogErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        Timber.e(th);
    }
}
