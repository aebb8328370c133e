/*
 * Writes a debug line under the SYNC tag that marks the end of pushing one tag, naming the tag id
 * fixed at construction.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;
import timber.log.Timber;

public final class PushTagEndLogger implements Action {
    public final long tagId;

    @Override
    public final void run() {
        Timber.tag("SYNC").d("push a tag(id=" + this.tagId + "): end");
    }

    public PushTagEndLogger(long tagId) {
        this.tagId = tagId;
    }
}
