/*
 * Writes the debug line that marks the start of pushing checklists under the SYNC tag; the
 * Disposable passed in on subscription is not used.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PushChecklistsStartLogger<T> implements Consumer<Disposable> {
    public static final PushChecklistsStartLogger INSTANCE = new PushChecklistsStartLogger();

    @Override
    public final void accept(Disposable it) {
        Timber.tag("SYNC").d("push checklists: start");
    }
}
