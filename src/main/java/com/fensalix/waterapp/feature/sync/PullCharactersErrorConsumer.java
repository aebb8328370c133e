/*
 * Logs a failed character pull under the SYNC tag at error level, attaching the throwable so its
 * stack trace appears with the message.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PullCharactersErrorConsumer<T> implements Consumer<Throwable> {
    public static final PullCharactersErrorConsumer INSTANCE = new PullCharactersErrorConsumer();

    public PullCharactersErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        Timber.tag("SYNC").e(th, "pull characters: error end");
    }
}
