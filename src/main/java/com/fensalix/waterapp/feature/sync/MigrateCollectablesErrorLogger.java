/*
 * Logs the throwable at error level under the SYNC tag, with a message marking the collectables
 * migration as ended by an error.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class MigrateCollectablesErrorLogger<T> implements Consumer<Throwable> {
    public static final MigrateCollectablesErrorLogger INSTANCE = new MigrateCollectablesErrorLogger();

    @Override
    public final void accept(Throwable oops) {
        Timber.tag("SYNC").e(oops, "migrate collectables: error end");
    }
}
