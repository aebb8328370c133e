/*
 * Logs at debug level under the SYNC tag that the tag push began, running on subscription; the
 * Disposable it receives is ignored.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;
import io.reactivex.disposables.Disposable;

public final class PushTagsStartConsumer<T> implements Consumer<Disposable> {
    public static final PushTagsStartConsumer INSTANCE = new PushTagsStartConsumer();

    public PushTagsStartConsumer() {
    }

    @Override
    public final void accept(Disposable subscription) {
        Timber.tag("SYNC").d("push tags: start");
    }
}
