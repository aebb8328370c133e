/*
 * Logs any error passed to it; the task reload stream uses this shared instance as its error
 * handler.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Consumer;

public final class SearchErrorLogger<T> implements Consumer<Throwable> {
    public static final SearchErrorLogger INSTANCE = new SearchErrorLogger<>();

    @Override
    public final void accept(Throwable it) {
        Logger.logError(it);
    }
}
