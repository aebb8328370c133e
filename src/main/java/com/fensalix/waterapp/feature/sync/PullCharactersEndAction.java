/*
 * Writes a debug log under the SYNC tag marking that the character pull finished, meant to run as
 * a completion action.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;
import timber.log.Timber;

public final class PullCharactersEndAction implements Action {
    public static final PullCharactersEndAction INSTANCE = new PullCharactersEndAction();

    public PullCharactersEndAction() {
    }

    @Override
    public final void run() {
        Timber.tag("SYNC").d("pull characters: end");
    }
}
