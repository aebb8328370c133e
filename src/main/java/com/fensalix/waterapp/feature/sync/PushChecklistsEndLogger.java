package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.mb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs a successful end of a checklists push under SYNC.
 */
public final class PushChecklistsEndLogger implements mb2 {
    public static final PushChecklistsEndLogger INSTANCE = new PushChecklistsEndLogger();

    @Override
    public final void run() {
        y03.a("SYNC").a("push checklists: end", new Object[0]);
    }
}
