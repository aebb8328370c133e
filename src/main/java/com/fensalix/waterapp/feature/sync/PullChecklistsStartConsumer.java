package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;
import com.fensalix.waterapp.feature.payment.hb2;

public final class PullChecklistsStartConsumer<T> implements Consumer<hb2> {
    public static final PullChecklistsStartConsumer INSTANCE = new PullChecklistsStartConsumer();

    public PullChecklistsStartConsumer() {
    }

    @Override
    public final void accept(hb2 subscription) {
        // The subscription is ignored; only a fixed start line goes under the SYNC tag.
        Timber.tag("SYNC").a("pull checklists: start", new Object[0]);
    }
}
