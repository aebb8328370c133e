package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;

public final class PullTagsEndConsumer<T> implements Consumer<Long> {
    public static final PullTagsEndConsumer INSTANCE = new PullTagsEndConsumer();

    public PullTagsEndConsumer() {
    }

    @Override
    public final void accept(Long it) {
        // The Long value is ignored; only a fixed end line is logged.
        Timber.tag("SYNC").a("pull tags: end", new Object[0]);
    }
}
