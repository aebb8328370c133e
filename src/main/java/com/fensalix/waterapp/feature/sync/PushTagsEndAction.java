package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Action;
import com.fensalix.waterapp.feature.payment.Timber;

public final class PushTagsEndAction implements Action {
    public static final PushTagsEndAction INSTANCE = new PushTagsEndAction();

    public PushTagsEndAction() {
    }

    @Override
    public final void run() {
        // Takes no input, so the end line reports no count of pushed tags.
        Timber.tag("SYNC").a("push tags: end", new Object[0]);
    }
}
