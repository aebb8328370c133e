/*
 * Logs under the SYNC tag that the checklist pull ended; it receives a Long from the stream but
 * does not use it.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PullChecklistsEndConsumer<T> implements Consumer<Long> {
    public static final PullChecklistsEndConsumer INSTANCE = new PullChecklistsEndConsumer();

    public PullChecklistsEndConsumer() {
    }

    @Override
    public final void accept(Long it) {
        Timber.tag("SYNC").d("pull checklists: end");
    }
}
