package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;

public final class PullCharactersErrorConsumer<T> implements Consumer<Throwable> {
    public static final PullCharactersErrorConsumer INSTANCE = new PullCharactersErrorConsumer();

    public PullCharactersErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        // Passes the throwable along with a fixed message, not just the message text.
        Timber.tag("SYNC").a(th, "pull characters: error end");
    }
}
