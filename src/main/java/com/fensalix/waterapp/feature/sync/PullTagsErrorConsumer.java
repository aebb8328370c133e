/*
 * Logs a failed tag pull under the SYNC tag at error level, with the throwable attached so its
 * stack trace is kept.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PullTagsErrorConsumer<T> implements Consumer<Throwable> {
    public static final PullTagsErrorConsumer INSTANCE = new PullTagsErrorConsumer();

    public PullTagsErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        Timber.tag("SYNC").e(th, "pull tags: error end");
    }
}
