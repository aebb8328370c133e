/*
 * A shared no-op Action for RxJava callbacks that must be supplied but need not do anything.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;

public final class EmptyAction implements Action {
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final void run() {
    }
}
