/*
 * Middle step of the server sync in restoreState: stores the user's water amount as a side effect,
 * then chains to the coin fetch for that user's id.
 */
package com.fensalix.waterapp.feature.game;

import android.content.Context;

import com.fensalix.waterapp.api.model.CoinRestModel;
import com.fensalix.waterapp.api.model.UserRestModel;
import com.fensalix.waterapp.feature.payment.ApiService;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;

final class UserSyncMapper implements Function {
    private final Context context;
    private final ApiService api;

    @Override
    public Object apply(Object it) {
        return apply((UserRestModel) it);
    }

    public final Single<CoinRestModel> apply(UserRestModel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The water amount is saved before the coin request, so it stays saved even if the coin
        // fetch later fails.
        GamePropertyManager.INSTANCE.saveWaterAmount(this.context, it.getWaterAmount());
        return this.api.fetchCoin(it.getId());
    }

    UserSyncMapper(Context context, ApiService api) {
        this.context = context;
        this.api = api;
    }
}
