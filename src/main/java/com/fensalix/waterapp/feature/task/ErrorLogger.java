/*
 * RxJava error consumer that forwards each Throwable to Logger.log; the shared INSTANCE serves as
 * an onError handler.
 */
package com.fensalix.waterapp.feature.task;

import io.reactivex.functions.Consumer;
import com.fensalix.waterapp.feature.payment.Logger;

public final class ErrorLogger<T> implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger<>();

    @Override
    public final void accept(Throwable error) {
        Logger.log(error);
    }
}
