/*
 * Accepts a water amount response and discards it, returning a Completable that completes at once;
 * it has the same signature as WaterAmountSaver but saves nothing.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.api.model.WaterAmountRestModel;
import io.reactivex.Completable;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

public final class WaterAmountIgnorer<T, R> implements Function<WaterAmountRestModel, CompletableSource> {
    public static final WaterAmountIgnorer INSTANCE = new WaterAmountIgnorer();

    @Override
    public final Completable apply(WaterAmountRestModel it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return Completable.complete();
    }
}
