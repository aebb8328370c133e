/*
 * Writes a debug log under the SYNC tag when the push of one task is subscribed, naming the task
 * id given at construction; the Disposable itself is ignored.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;
import io.reactivex.disposables.Disposable;

public final class PushTaskStartConsumer<T> implements Consumer<Disposable> {
    public final long taskId;

    public PushTaskStartConsumer(long j) {
        this.taskId = j;
    }

    @Override
    public final void accept(Disposable subscription) {
        StringBuilder stringBuilder = new StringBuilder();
        // For task id 7 the message reads "push a task(id=7): start".
        stringBuilder.append("push a task(id=");
        stringBuilder.append(this.taskId);
        stringBuilder.append("): start");
        Timber.tag("SYNC").d(stringBuilder.toString());
    }
}
