/*
 * Final step of logout. It removes the stored name, token, email, last sync time, coin and water
 * amounts, and skin and theme ids from preferences, logs the Intercom client out, and then
 * completes.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

import io.intercom.android.sdk.Intercom;
import kotlin.jvm.internal.Intrinsics;

public final class LogoutHandler implements CompletableSource {
    public final PreferenceManager $preferenceManager;

    @Override
    public final void subscribe(CompletableObserver it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.$preferenceManager.remove(PreferenceManager.KEY_USER_NAME);
        this.$preferenceManager.remove(PreferenceManager.KEY_USER_TOKEN);
        this.$preferenceManager.remove(PreferenceManager.KEY_USER_EMAIL);
        this.$preferenceManager.remove("last_sync_time");
        this.$preferenceManager.remove("coin_amount");
        this.$preferenceManager.remove("water_amount");
        this.$preferenceManager.remove("character_skin_gid");
        this.$preferenceManager.remove("theme_gid");
        // Preferences are cleared before the Intercom logout and before completion, so a
        // subscriber that sees completion finds those keys already gone.
        Intercom.client().logout();
        it.onComplete();
    }

    public LogoutHandler(PreferenceManager preferenceManager) {
        this.$preferenceManager = preferenceManager;
    }
}
