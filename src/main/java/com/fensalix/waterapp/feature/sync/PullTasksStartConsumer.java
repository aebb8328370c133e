/*
 * Logs at debug level under the SYNC tag that the task pull began, running on subscription; the
 * Disposable it receives is ignored.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;
import io.reactivex.disposables.Disposable;

public final class PullTasksStartConsumer<T> implements Consumer<Disposable> {
    public static final PullTasksStartConsumer INSTANCE = new PullTasksStartConsumer();

    public PullTasksStartConsumer() {
    }

    @Override
    public final void accept(Disposable subscription) {
        Timber.tag("SYNC").d("pull tasks: start");
    }
}
