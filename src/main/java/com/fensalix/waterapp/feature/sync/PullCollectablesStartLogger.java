package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.hb2;
import com.fensalix.waterapp.feature.payment.qb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs the start of a collectables pull under SYNC; the received argument is ignored.
 */
public final class PullCollectablesStartLogger<T> implements qb2<hb2> {
    public static final PullCollectablesStartLogger INSTANCE = new PullCollectablesStartLogger();

    @Override
    public final void a(hb2 it) {
        y03.a("SYNC").a("pull collectables: start", new Object[0]);
    }
}
