/*
 * Logs at debug level under the SYNC tag that the checklist pull began; it runs on subscription
 * because it consumes the Disposable, which it otherwise ignores.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;
import io.reactivex.disposables.Disposable;

public final class PullChecklistsStartConsumer<T> implements Consumer<Disposable> {
    public static final PullChecklistsStartConsumer INSTANCE = new PullChecklistsStartConsumer();

    public PullChecklistsStartConsumer() {
    }

    @Override
    public final void accept(Disposable subscription) {
        Timber.tag("SYNC").d("pull checklists: start");
    }
}
