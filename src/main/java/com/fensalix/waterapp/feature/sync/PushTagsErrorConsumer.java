package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.Timber;

import retrofit2.HttpException;

public final class PushTagsErrorConsumer<T> implements Consumer<Throwable> {
    public static final PushTagsErrorConsumer INSTANCE = new PushTagsErrorConsumer();

    public PushTagsErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
        // HTTP failures also get the exception's string form after a blank line; other errors log
        // only the fixed message.
        if (th instanceof HttpException) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("push tags: error end\n\n");
            stringBuilder.append(th);
            Timber.tag("SYNC").a(th, stringBuilder.toString());
            return;
        }
        Timber.tag("SYNC").a(th, "push tags: error end");
    }
}
