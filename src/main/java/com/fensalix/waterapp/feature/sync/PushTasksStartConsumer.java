/*
 * Logs at debug level under the SYNC tag that the task push began, running on subscription; the
 * Disposable it receives is ignored.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;
import io.reactivex.disposables.Disposable;

public final class PushTasksStartConsumer<T> implements Consumer<Disposable> {
    public static final PushTasksStartConsumer INSTANCE = new PushTasksStartConsumer();

    public PushTasksStartConsumer() {
    }

    @Override
    public final void accept(Disposable subscription) {
        Timber.tag("SYNC").d("push tasks: start");
    }
}
