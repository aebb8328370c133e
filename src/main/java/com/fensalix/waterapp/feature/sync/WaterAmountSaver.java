/*
 * Stores the water amount from a server response through GamePropertyManager, using the held
 * Context, and then returns an already completed Completable.
 */
package com.fensalix.waterapp.feature.sync;

import android.content.Context;

import com.fensalix.waterapp.api.model.WaterAmountRestModel;
import com.fensalix.waterapp.feature.game.GamePropertyManager;
import io.reactivex.Completable;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

public final class WaterAmountSaver<T, R> implements Function<WaterAmountRestModel, CompletableSource> {
    public final Context context;

    @Override
    public final Completable apply(WaterAmountRestModel it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The save runs synchronously inside apply, before any Completable exists, so an exception
        // from it leaves apply without returning one.
        GamePropertyManager.INSTANCE.saveWaterAmount(context, it.getWaterAmount());
        return Completable.complete();
    }

    public WaterAmountSaver(Context context) {
        this.context = context;
    }
}
