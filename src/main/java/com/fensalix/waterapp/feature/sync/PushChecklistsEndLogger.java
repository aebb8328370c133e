/*
 * Writes the debug line that marks the end of pushing checklists under the SYNC tag, in the form
 * of an RxJava Action.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;
import timber.log.Timber;

public final class PushChecklistsEndLogger implements Action {
    public static final PushChecklistsEndLogger INSTANCE = new PushChecklistsEndLogger();

    @Override
    public final void run() {
        Timber.tag("SYNC").d("push checklists: end");
    }
}
