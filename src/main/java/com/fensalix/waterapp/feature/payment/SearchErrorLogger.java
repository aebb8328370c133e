package com.fensalix.waterapp.feature.payment;

/**
 * Error handler that only logs failures of the filter and search chain.
 */
public final class SearchErrorLogger<T> implements qb2<Throwable> {
    public static final SearchErrorLogger INSTANCE = new SearchErrorLogger<>();

    @Override
    public final void a(Throwable it) {
        Logger.logError(it);
    }
}
