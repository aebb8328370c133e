package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.hb2;
import com.fensalix.waterapp.feature.payment.qb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs the start of a checklists push under SYNC; the argument is ignored.
 */
public final class PushChecklistsStartLogger<T> implements qb2<hb2> {
    public static final PushChecklistsStartLogger INSTANCE = new PushChecklistsStartLogger();

    @Override
    public final void a(hb2 it) {
        y03.a("SYNC").a("push checklists: start", new Object[0]);
    }
}
