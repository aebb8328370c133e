package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;

public final class PullTaskEndConsumer<T> implements Consumer<Long> {
    public static final PullTaskEndConsumer INSTANCE = new PullTaskEndConsumer();

    public PullTaskEndConsumer() {
    }

    @Override
    public final void accept(Long it) {
        // The emitted Long is ignored; the end line is the same every time.
        Timber.tag("SYNC").a("pull task: end", new Object[0]);
    }
}
