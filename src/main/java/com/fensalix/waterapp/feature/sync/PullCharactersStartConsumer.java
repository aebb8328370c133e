package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;
import com.fensalix.waterapp.feature.payment.hb2;

public final class PullCharactersStartConsumer<T> implements Consumer<hb2> {
    public static final PullCharactersStartConsumer INSTANCE = new PullCharactersStartConsumer();

    public PullCharactersStartConsumer() {
    }

    @Override
    public final void accept(hb2 subscription) {
        // The subscription argument is ignored; only a fixed start message is logged under the
        // SYNC tag.
        Timber.tag("SYNC").a("pull characters: start", new Object[0]);
    }
}
