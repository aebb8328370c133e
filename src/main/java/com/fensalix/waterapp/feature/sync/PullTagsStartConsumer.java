package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;
import com.fensalix.waterapp.feature.payment.hb2;

public final class PullTagsStartConsumer<T> implements Consumer<hb2> {
    public static final PullTagsStartConsumer INSTANCE = new PullTagsStartConsumer();

    public PullTagsStartConsumer() {
    }

    @Override
    public final void accept(hb2 subscription) {
        // Ignores the subscription and logs the same start line under the SYNC tag.
        Timber.tag("SYNC").a("pull tags: start", new Object[0]);
    }
}
