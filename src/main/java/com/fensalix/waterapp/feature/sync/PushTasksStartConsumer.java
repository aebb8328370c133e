package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;
import com.fensalix.waterapp.feature.payment.hb2;

public final class PushTasksStartConsumer<T> implements Consumer<hb2> {
    public static final PushTasksStartConsumer INSTANCE = new PushTasksStartConsumer();

    public PushTasksStartConsumer() {
    }

    @Override
    public final void accept(hb2 subscription) {
        // Ignores the subscription; the same start line is logged each time this runs.
        Timber.tag("SYNC").a("push tasks: start", new Object[0]);
    }
}
