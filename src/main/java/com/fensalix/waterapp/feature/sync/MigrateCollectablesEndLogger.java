package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.mb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs a successful end of the collectables migration under SYNC.
 */
public final class MigrateCollectablesEndLogger implements mb2 {
    public static final MigrateCollectablesEndLogger INSTANCE = new MigrateCollectablesEndLogger();

    @Override
    public final void run() {
        y03.a("SYNC").a("migrate collectables: end", new Object[0]);
    }
}
