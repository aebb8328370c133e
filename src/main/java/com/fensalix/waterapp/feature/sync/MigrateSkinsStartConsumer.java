package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;
import com.fensalix.waterapp.feature.payment.hb2;

public final class MigrateSkinsStartConsumer<T> implements Consumer<hb2> {
    public static final MigrateSkinsStartConsumer INSTANCE = new MigrateSkinsStartConsumer();

    public MigrateSkinsStartConsumer() {
    }

    @Override
    public final void accept(hb2 subscription) {
        // The subscription is not read; the same start line is written under the SYNC tag each
        // time.
        Timber.tag("SYNC").a("migrate character skins: start", new Object[0]);
    }
}
