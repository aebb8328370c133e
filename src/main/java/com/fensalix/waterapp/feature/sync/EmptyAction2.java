/*
 * An RxJava Action that does nothing when run, for callers that need a no-op completion handler.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;

public final class EmptyAction2 implements Action {
    public static final EmptyAction2 INSTANCE = new EmptyAction2();

    public EmptyAction2() {
    }

    @Override
    public final void run() {
    }
}
