/*
 * Error callback for a theme-setting subscription, bound to one theme's gid so that the log line
 * names it.
 */
package com.fensalix.waterapp.feature.game;

import io.reactivex.functions.Consumer;
import com.fensalix.waterapp.feature.payment.Logger;

/**
 * Logs the failure together with the gid; nothing is thrown from the subscriber's error callback.
 */
final class ThemeErrorLogger implements Consumer<Throwable> {
    private final long gid;

    @Override
    public final void accept(Throwable it) {
        Logger.error(it, "Failed to set theme (gid = " + this.gid);
    }

    ThemeErrorLogger(long gid) {
        this.gid = gid;
    }
}
