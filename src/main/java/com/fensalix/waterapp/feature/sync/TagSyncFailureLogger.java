package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.qb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs a failed tag sync with its throwable; the error goes no further here.
 */
public final class TagSyncFailureLogger<T> implements qb2<Throwable> {
    public static final TagSyncFailureLogger INSTANCE = new TagSyncFailureLogger();

    @Override
    public final void a(Throwable oops) {
        y03.a(oops, "Failed to syncTag!");
    }
}
