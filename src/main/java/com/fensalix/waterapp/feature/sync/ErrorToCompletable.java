/*
 * Maps any error to an already completed Completable, so a stream that resumes with this function
 * ends normally instead of failing.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorToCompletable<T, R> implements Function<Throwable, CompletableSource> {
    public static final ErrorToCompletable INSTANCE = new ErrorToCompletable();

    public ErrorToCompletable() {
    }

    @Override
    public final Completable apply(Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The error itself is dropped here and is not logged.
        return Completable.complete();
    }
}
