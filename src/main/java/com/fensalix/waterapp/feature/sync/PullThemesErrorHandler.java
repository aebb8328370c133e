package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.qb2;
import com.fensalix.waterapp.feature.payment.y03;

/**
 * Logs a failed theme pull under SYNC; the error is not rethrown here.
 */
public final class PullThemesErrorHandler<T> implements qb2<Throwable> {
    public static final PullThemesErrorHandler INSTANCE = new PullThemesErrorHandler();

    @Override
    public final void a(Throwable oops) {
        y03.a("SYNC").a(oops, "pull themes: error end");
    }
}
