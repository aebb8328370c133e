package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;
import com.fensalix.waterapp.feature.payment.hb2;

/**
 * Logs the start of one task push. The id is bound at construction, so each task gets its own
 * instance.
 */
public final class PushTaskStartConsumer<T> implements Consumer<hb2> {
    public final long taskId;

    public PushTaskStartConsumer(long j) {
        this.taskId = j;
    }

    @Override
    public final void accept(hb2 subscription) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("push a task(id=");
        stringBuilder.append(this.taskId);
        stringBuilder.append("): start");
        Timber.tag("SYNC").a(stringBuilder.toString(), new Object[0]);
    }
}
