/*
 * Passes any error it receives to Logger.error; restoreState uses it before falling back to the
 * stored values.
 */
package com.fensalix.waterapp.feature.game;

import io.reactivex.functions.Consumer;
import com.fensalix.waterapp.feature.payment.Logger;

final class ErrorLogger implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void accept(Throwable it) {
        Logger.error(it);
    }
}
