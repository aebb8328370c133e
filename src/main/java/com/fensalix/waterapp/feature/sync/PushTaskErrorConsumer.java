/*
 * Logs a failed push of one task under the SYNC tag at error level, naming the task id given at
 * construction and attaching the throwable.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PushTaskErrorConsumer<T> implements Consumer<Throwable> {
    public final long taskId;

    public PushTaskErrorConsumer(long j) {
        this.taskId = j;
    }

    @Override
    public final void accept(Throwable th) {
        StringBuilder stringBuilder = new StringBuilder();
        // For task id 7 the message reads "push a task(id=7): error end".
        stringBuilder.append("push a task(id=");
        stringBuilder.append(this.taskId);
        stringBuilder.append("): error end");
        Timber.tag("SYNC").e(th, stringBuilder.toString());
    }
}
