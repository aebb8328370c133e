package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.hb2;
import com.fensalix.waterapp.feature.payment.qb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs the start of one tag push; the tag id is fixed at construction and names the tag in the
 * message.
 */
public final class PushTagStartLogger<T> implements qb2<hb2> {
    public final long tagId;

    @Override
    public final void a(hb2 it) {
        y03.a("SYNC").a("push a tag(id=" + this.tagId + "): start", new Object[0]);
    }

    public PushTagStartLogger(long tagId) {
        this.tagId = tagId;
    }
}
