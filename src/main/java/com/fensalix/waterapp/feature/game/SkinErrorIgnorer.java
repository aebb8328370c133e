/*
 * Error handler for the character skin lookup in restoreState; it drops the error and does nothing
 * else.
 */
package com.fensalix.waterapp.feature.game;

import io.reactivex.functions.Consumer;

final class SkinErrorIgnorer implements Consumer<Throwable> {
    public static final SkinErrorIgnorer INSTANCE = new SkinErrorIgnorer();

    @Override
    public final void accept(Throwable error) {
    }
}
