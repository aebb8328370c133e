package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Action;
import com.fensalix.waterapp.feature.payment.Timber;

/**
 * Logs the end of one task push; its message matches the start and error lines for the same id.
 */
public final class PushTaskEndAction implements Action {
    public final long taskId;

    public PushTaskEndAction(long j) {
        this.taskId = j;
    }

    @Override
    public final void run() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("push a task(id=");
        stringBuilder.append(this.taskId);
        stringBuilder.append("): end");
        Timber.tag("SYNC").a(stringBuilder.toString(), new Object[0]);
    }
}
