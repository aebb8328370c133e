package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Action;
import com.fensalix.waterapp.feature.payment.Timber;

public final class PullCharactersEndAction implements Action {
    public static final PullCharactersEndAction INSTANCE = new PullCharactersEndAction();

    public PullCharactersEndAction() {
    }

    @Override
    public final void run() {
        // Runs without input, so the end line carries no count or result.
        Timber.tag("SYNC").a("pull characters: end", new Object[0]);
    }
}
