/*
 * Writes the debug line that marks the end of the collectables migration under the SYNC tag, in
 * the form of an RxJava Action.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;
import timber.log.Timber;

public final class MigrateCollectablesEndLogger implements Action {
    public static final MigrateCollectablesEndLogger INSTANCE = new MigrateCollectablesEndLogger();

    @Override
    public final void run() {
        Timber.tag("SYNC").d("migrate collectables: end");
    }
}
