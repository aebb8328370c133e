/*
 * Holds a boolean fixed at construction and returns it, boxed, from call, so a stream can be built
 * that emits that flag.
 */
package com.fensalix.waterapp.feature.sync;

import java.util.concurrent.Callable;

public final class SyncFlagCallable<V> implements Callable {
    public final boolean flag;

    public final boolean getFlag() {
        return this.flag;
    }

    @Override
    public Object call() {
        return getFlag();
    }

    public SyncFlagCallable(boolean z) {
        this.flag = z;
    }
}
