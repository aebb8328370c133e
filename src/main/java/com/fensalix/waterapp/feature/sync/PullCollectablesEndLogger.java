/*
 * Writes the debug line that marks the end of pulling collectables under the SYNC tag, in the form
 * of an RxJava Action.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;
import timber.log.Timber;

public final class PullCollectablesEndLogger implements Action {
    public static final PullCollectablesEndLogger INSTANCE = new PullCollectablesEndLogger();

    @Override
    public final void run() {
        Timber.tag("SYNC").d("pull collectables: end");
    }
}
