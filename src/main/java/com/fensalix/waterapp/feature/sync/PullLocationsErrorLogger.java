/*
 * Logs the throwable at error level under the SYNC tag, with a message marking the locations pull
 * as ended by an error.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PullLocationsErrorLogger<T> implements Consumer<Throwable> {
    public static final PullLocationsErrorLogger INSTANCE = new PullLocationsErrorLogger();

    @Override
    public final void accept(Throwable oops) {
        Timber.tag("SYNC").e(oops, "pull locations: error end");
    }
}
