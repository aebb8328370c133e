package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;

public final class PullTaskErrorConsumer<T> implements Consumer<Throwable> {
    public static final PullTaskErrorConsumer INSTANCE = new PullTaskErrorConsumer();

    public PullTaskErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        // Logs the throwable with a fixed message; it is not rethrown or mapped.
        Timber.tag("SYNC").a(th, "pull task: error end");
    }
}
