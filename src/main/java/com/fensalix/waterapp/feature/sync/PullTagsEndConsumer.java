/*
 * Logs under the SYNC tag that the tag pull ended; it receives a Long from the stream but does not
 * use it.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PullTagsEndConsumer<T> implements Consumer<Long> {
    public static final PullTagsEndConsumer INSTANCE = new PullTagsEndConsumer();

    public PullTagsEndConsumer() {
    }

    @Override
    public final void accept(Long it) {
        Timber.tag("SYNC").d("pull tags: end");
    }
}
