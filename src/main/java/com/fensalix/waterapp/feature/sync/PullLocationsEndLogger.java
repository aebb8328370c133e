/*
 * Writes the debug line that marks the end of pulling locations under the SYNC tag, in the form of
 * an RxJava Action.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;
import timber.log.Timber;

public final class PullLocationsEndLogger implements Action {
    public static final PullLocationsEndLogger INSTANCE = new PullLocationsEndLogger();

    @Override
    public final void run() {
        Timber.tag("SYNC").d("pull locations: end");
    }
}
