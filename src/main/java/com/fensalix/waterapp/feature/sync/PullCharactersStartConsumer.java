/*
 * Logs at debug level under the SYNC tag that the character pull began; it runs on subscription
 * because it consumes the Disposable, which it otherwise ignores.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;
import io.reactivex.disposables.Disposable;

public final class PullCharactersStartConsumer<T> implements Consumer<Disposable> {
    public static final PullCharactersStartConsumer INSTANCE = new PullCharactersStartConsumer();

    public PullCharactersStartConsumer() {
    }

    @Override
    public final void accept(Disposable subscription) {
        Timber.tag("SYNC").d("pull characters: start");
    }
}
