package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.mb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs the end of one tag push, naming the id given at construction.
 */
public final class PushTagEndLogger implements mb2 {
    public final long tagId;

    @Override
    public final void run() {
        y03.a("SYNC").a("push a tag(id=" + this.tagId + "): end", new Object[0]);
    }

    public PushTagEndLogger(long tagId) {
        this.tagId = tagId;
    }
}
