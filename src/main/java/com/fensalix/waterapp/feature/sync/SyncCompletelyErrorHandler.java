/*
 * Handles a failed full sync by logging the throwable with Timber and then publishing two states
 * to SyncService's shared state subject.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class SyncCompletelyErrorHandler<T> implements Consumer<Throwable> {
    public static final SyncCompletelyErrorHandler INSTANCE = new SyncCompletelyErrorHandler();

    @Override
    public final void accept(Throwable oops) {
        Timber.e(oops, "Failed to syncCompletely!");
        // Failure is emitted before Idle, so the last state the subject receives is Idle.
        SyncService.Companion.getStateSubject().onNext(SyncService.SyncState.Failure);
        SyncService.Companion.getStateSubject().onNext(SyncService.SyncState.Idle);
    }
}
