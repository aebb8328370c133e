package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.hb2;
import com.fensalix.waterapp.feature.payment.qb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs the start of collectables migration under SYNC; pairs with the end and error loggers.
 */
public final class MigrateCollectablesStartLogger<T> implements qb2<hb2> {
    public static final MigrateCollectablesStartLogger INSTANCE = new MigrateCollectablesStartLogger();

    @Override
    public final void a(hb2 it) {
        y03.a("SYNC").a("migrate collectables: start", new Object[0]);
    }
}
