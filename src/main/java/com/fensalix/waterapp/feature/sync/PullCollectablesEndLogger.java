package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.mb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs a successful end of a collectables pull under SYNC.
 */
public final class PullCollectablesEndLogger implements mb2 {
    public static final PullCollectablesEndLogger INSTANCE = new PullCollectablesEndLogger();

    @Override
    public final void run() {
        y03.a("SYNC").a("pull collectables: end", new Object[0]);
    }
}
