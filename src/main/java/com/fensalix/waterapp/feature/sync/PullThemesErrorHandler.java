/*
 * Handles a themes pull failure only by logging the throwable at error level under the SYNC tag,
 * with no other effect.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PullThemesErrorHandler<T> implements Consumer<Throwable> {
    public static final PullThemesErrorHandler INSTANCE = new PullThemesErrorHandler();

    @Override
    public final void accept(Throwable oops) {
        Timber.tag("SYNC").e(oops, "pull themes: error end");
    }
}
