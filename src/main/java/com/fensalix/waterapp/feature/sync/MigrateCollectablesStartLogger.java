/*
 * Writes a debug line under the SYNC tag marking the start of the collectables migration; the
 * Disposable that RxJava's doOnSubscribe passes in is ignored.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class MigrateCollectablesStartLogger<T> implements Consumer<Disposable> {
    public static final MigrateCollectablesStartLogger INSTANCE = new MigrateCollectablesStartLogger();

    @Override
    public final void accept(Disposable it) {
        Timber.tag("SYNC").d("migrate collectables: start");
    }
}
