package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;
import com.fensalix.waterapp.feature.payment.hb2;

public final class PullTasksStartConsumer<T> implements Consumer<hb2> {
    public static final PullTasksStartConsumer INSTANCE = new PullTasksStartConsumer();

    public PullTasksStartConsumer() {
    }

    @Override
    public final void accept(hb2 subscription) {
        // Ignores the subscription and writes the same start line under the SYNC tag.
        Timber.tag("SYNC").a("pull tasks: start", new Object[0]);
    }
}
