/*
 * Writes a debug line under the SYNC tag that marks the start of pushing one tag; with tagId 42,
 * the message reads "push a tag(id=42): start".
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PushTagStartLogger<T> implements Consumer<Disposable> {
    public final long tagId;

    @Override
    public final void accept(Disposable it) {
        Timber.tag("SYNC").d("push a tag(id=" + this.tagId + "): start");
    }

    public PushTagStartLogger(long tagId) {
        this.tagId = tagId;
    }
}
