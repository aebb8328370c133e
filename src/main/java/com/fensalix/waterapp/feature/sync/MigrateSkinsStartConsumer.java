/*
 * Writes a debug log under the SYNC tag when a stream is subscribed, marking the start of the
 * character skin migration; the subscription passed in is not used.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;
import io.reactivex.disposables.Disposable;

public final class MigrateSkinsStartConsumer<T> implements Consumer<Disposable> {
    public static final MigrateSkinsStartConsumer INSTANCE = new MigrateSkinsStartConsumer();

    public MigrateSkinsStartConsumer() {
    }

    @Override
    public final void accept(Disposable subscription) {
        Timber.tag("SYNC").d("migrate character skins: start");
    }
}
