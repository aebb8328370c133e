/*
 * Logs a failed task pull under the SYNC tag at error level, with the throwable attached so its
 * stack trace is kept.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PullTaskErrorConsumer<T> implements Consumer<Throwable> {
    public static final PullTaskErrorConsumer INSTANCE = new PullTaskErrorConsumer();

    public PullTaskErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        Timber.tag("SYNC").e(th, "pull task: error end");
    }
}
