package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;
import com.fensalix.waterapp.feature.payment.hb2;

public final class PushTagsStartConsumer<T> implements Consumer<hb2> {
    public static final PushTagsStartConsumer INSTANCE = new PushTagsStartConsumer();

    public PushTagsStartConsumer() {
    }

    @Override
    public final void accept(hb2 subscription) {
        // Ignores the subscription; the same start line is logged each time this runs.
        Timber.tag("SYNC").a("push tags: start", new Object[0]);
    }
}
