package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.qb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs a failed collectables pull with its throwable under SYNC.
 */
public final class PullCollectablesErrorLogger<T> implements qb2<Throwable> {
    public static final PullCollectablesErrorLogger INSTANCE = new PullCollectablesErrorLogger();

    @Override
    public final void a(Throwable oops) {
        y03.a("SYNC").a(oops, "pull collectables: error end");
    }
}
