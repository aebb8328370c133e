package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.qb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs a failed collectables migration with its throwable under SYNC.
 */
public final class MigrateCollectablesErrorLogger<T> implements qb2<Throwable> {
    public static final MigrateCollectablesErrorLogger INSTANCE = new MigrateCollectablesErrorLogger();

    @Override
    public final void a(Throwable oops) {
        y03.a("SYNC").a(oops, "migrate collectables: error end");
    }
}
