package com.fensalix.waterapp.feature.payment;

import android.content.Context;

/**
 * Removes the stored sync time and local data. The user and token keys stay, so the session
 * survives.
 */
public final class HistoryClearer implements ia2 {
    public final Context $context;
    public final PreferenceManager $preferenceManager;

    @Override
    public final void a(ga2 it) {
        fl2.b(it, "it");
        this.$preferenceManager.remove("last_sync_time");
        LocalDataCleaner.INSTANCE.clearAll(this.$context);
        it.onComplete();
    }

    public HistoryClearer(PreferenceManager preferenceManager, Context context) {
        this.$preferenceManager = preferenceManager;
        this.$context = context;
    }
}
