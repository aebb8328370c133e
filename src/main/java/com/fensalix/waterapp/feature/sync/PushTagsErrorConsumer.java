/*
 * Logs a failed tag push under the SYNC tag at error level, with the throwable attached in both
 * branches.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

import retrofit2.HttpException;

public final class PushTagsErrorConsumer<T> implements Consumer<Throwable> {
    public static final PushTagsErrorConsumer INSTANCE = new PushTagsErrorConsumer();

    public PushTagsErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        // For a Retrofit HTTP error the message also carries the exception's text after a blank
        // line; any other error gets only the fixed message.
        if (th instanceof HttpException) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("push tags: error end\n\n");
            stringBuilder.append(th);
            Timber.tag("SYNC").e(th, stringBuilder.toString());
            return;
        }
        Timber.tag("SYNC").e(th, "push tags: error end");
    }
}
