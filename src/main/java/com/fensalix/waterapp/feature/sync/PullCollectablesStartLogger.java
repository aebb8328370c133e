/*
 * Writes the debug line that marks the start of pulling collectables under the SYNC tag; the
 * Disposable it receives on subscription goes unused.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PullCollectablesStartLogger<T> implements Consumer<Disposable> {
    public static final PullCollectablesStartLogger INSTANCE = new PullCollectablesStartLogger();

    @Override
    public final void accept(Disposable it) {
        Timber.tag("SYNC").d("pull collectables: start");
    }
}
