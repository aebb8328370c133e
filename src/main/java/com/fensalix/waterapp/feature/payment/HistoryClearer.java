/*
 * Runs as the last step of clearing history. It drops the stored last sync time, calls
 * LocalDataSync.cancelAllNotifications with the given context, and then signals completion to the
 * subscriber.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

import android.content.Context;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryClearer implements CompletableSource {
    public final Context $context;
    public final PreferenceManager $preferenceManager;

    @Override
    public final void subscribe(CompletableObserver it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.$preferenceManager.remove("last_sync_time");
        LocalDataSync.INSTANCE.cancelAllNotifications(this.$context);
        // onComplete is reached only if both calls above return normally.
        it.onComplete();
    }

    public HistoryClearer(PreferenceManager preferenceManager, Context context) {
        this.$preferenceManager = preferenceManager;
        this.$context = context;
    }
}
