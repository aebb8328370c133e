/*
 * Wraps a LongRef so that a stream built from this Callable emits the holder's current value at
 * call time, seeing any update made before then.
 */
package com.fensalix.waterapp.feature.sync;

import kotlin.jvm.internal.Ref.LongRef;

import java.util.concurrent.Callable;

public final class TagIdCallable<V> implements Callable {
    public final LongRef holder;

    public final long getTagId() {
        return this.holder.element;
    }

    @Override
    public Object call() {
        return getTagId();
    }

    public TagIdCallable(LongRef longRef) {
        this.holder = longRef;
    }
}
