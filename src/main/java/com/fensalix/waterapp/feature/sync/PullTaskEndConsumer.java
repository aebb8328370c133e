/*
 * Logs under the SYNC tag that the task pull ended; it receives a Long from the stream but does
 * not use it.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PullTaskEndConsumer<T> implements Consumer<Long> {
    public static final PullTaskEndConsumer INSTANCE = new PullTaskEndConsumer();

    public PullTaskEndConsumer() {
    }

    @Override
    public final void accept(Long it) {
        Timber.tag("SYNC").d("pull task: end");
    }
}
