/*
 * Logs the throwable at error level under the SYNC tag, marking the collectables pull as ended by
 * an error.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PullCollectablesErrorLogger<T> implements Consumer<Throwable> {
    public static final PullCollectablesErrorLogger INSTANCE = new PullCollectablesErrorLogger();

    @Override
    public final void accept(Throwable oops) {
        Timber.tag("SYNC").e(oops, "pull collectables: error end");
    }
}
