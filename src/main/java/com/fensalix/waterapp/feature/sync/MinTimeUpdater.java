/*
 * Records the smallest of the incoming timestamps into a LongRef that other code can share, and
 * returns an empty completion for each value so it can be chained as a Completable-returning step.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

public final class MinTimeUpdater<T, R> implements Function<Long, CompletableSource> {
    public final LongRef holder;

    // Keeps the smallest value seen so far in the shared holder.
    @Override
    public final Completable apply(Long it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        long longValue = it.longValue();
        LongRef longRef = this.holder;
        // Only a strictly smaller value replaces the stored one; for example, with the holder at
        // 500, inputs 700 then 300 leave it at 300.
        if (longValue < longRef.element) {
            longRef.element = it.longValue();
        }
        return Completable.complete();
    }

    public MinTimeUpdater(LongRef longRef) {
        this.holder = longRef;
    }
}
