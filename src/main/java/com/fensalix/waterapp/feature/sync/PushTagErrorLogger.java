/*
 * Logs a failed push of one tag under the SYNC tag, naming the tag id given at construction and
 * attaching the throwable.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class PushTagErrorLogger<T> implements Consumer<Throwable> {
    public final long tagId;

    public PushTagErrorLogger(long j) {
        this.tagId = j;
    }

    @Override
    public final void accept(Throwable th) {
        StringBuilder stringBuilder = new StringBuilder();
        // Builds a message such as "push a tag(id=42): error end" when the tag id is 42.
        stringBuilder.append("push a tag(id=");
        stringBuilder.append(this.tagId);
        stringBuilder.append("): error end");
        Timber.tag("SYNC").e(th, stringBuilder.toString());
    }
}
