/*
 * Writes the debug line that marks the start of pulling locations under the SYNC tag, ignoring the
 * Disposable it receives on subscription.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PullLocationsStartLogger<T> implements Consumer<Disposable> {
    public static final PullLocationsStartLogger INSTANCE = new PullLocationsStartLogger();

    @Override
    public final void accept(Disposable it) {
        Timber.tag("SYNC").d("pull locations: start");
    }
}
