/*
 * Logs a tag sync failure and its throwable at error level through Timber; no log tag is set and
 * nothing else is done.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class TagSyncFailureLogger<T> implements Consumer<Throwable> {
    public static final TagSyncFailureLogger INSTANCE = new TagSyncFailureLogger();

    @Override
    public final void accept(Throwable oops) {
        Timber.e(oops, "Failed to syncTag!");
    }
}
