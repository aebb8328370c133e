/*
 * Writes a debug log under the SYNC tag when the push of one task completes, naming the task id
 * given at construction.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;
import timber.log.Timber;

public final class PushTaskEndAction implements Action {
    public final long taskId;

    public PushTaskEndAction(long j) {
        this.taskId = j;
    }

    @Override
    public final void run() {
        StringBuilder stringBuilder = new StringBuilder();
        // For task id 7 the message reads "push a task(id=7): end".
        stringBuilder.append("push a task(id=");
        stringBuilder.append(this.taskId);
        stringBuilder.append("): end");
        Timber.tag("SYNC").d(stringBuilder.toString());
    }
}
