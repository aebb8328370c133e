/*
 * Wraps a LongRef so that a stream built from this Callable emits the holder's value as it stands
 * when call runs, not when the object was built.
 */
package com.fensalix.waterapp.feature.sync;

import kotlin.jvm.internal.Ref.LongRef;

import java.util.concurrent.Callable;

public final class TaskIdCallable<V> implements Callable {
    public final LongRef holder;

    public final long getTaskId() {
        return this.holder.element;
    }

    @Override
    public Object call() {
        return getTaskId();
    }

    public TaskIdCallable(LongRef longRef) {
        this.holder = longRef;
    }
}
