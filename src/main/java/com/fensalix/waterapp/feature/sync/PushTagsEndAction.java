/*
 * Writes a debug log under the SYNC tag marking that the tag push finished, meant to run as a
 * completion action.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;
import timber.log.Timber;

public final class PushTagsEndAction implements Action {
    public static final PushTagsEndAction INSTANCE = new PushTagsEndAction();

    public PushTagsEndAction() {
    }

    @Override
    public final void run() {
        Timber.tag("SYNC").d("push tags: end");
    }
}
