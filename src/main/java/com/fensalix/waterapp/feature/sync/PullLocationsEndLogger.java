package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.mb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs a successful end of a locations pull under SYNC.
 */
public final class PullLocationsEndLogger implements mb2 {
    public static final PullLocationsEndLogger INSTANCE = new PullLocationsEndLogger();

    @Override
    public final void run() {
        y03.a("SYNC").a("pull locations: end", new Object[0]);
    }
}
