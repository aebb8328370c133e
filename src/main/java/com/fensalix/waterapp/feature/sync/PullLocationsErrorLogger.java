package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.qb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs a failed locations pull with its throwable under SYNC.
 */
public final class PullLocationsErrorLogger<T> implements qb2<Throwable> {
    public static final PullLocationsErrorLogger INSTANCE = new PullLocationsErrorLogger();

    @Override
    public final void a(Throwable oops) {
        y03.a("SYNC").a(oops, "pull locations: error end");
    }
}
