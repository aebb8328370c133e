package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.mb2;

/**
 * Run does nothing, so this can stand wherever an action is required.
 */
public final class EmptyAction implements mb2 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final void run() {
    }
}
