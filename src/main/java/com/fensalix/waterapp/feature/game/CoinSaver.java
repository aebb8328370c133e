/*
 * Stores the coin total from a server coin response as the current coin amount, with the actual
 * amount reset to 0.
 */
package com.fensalix.waterapp.feature.game;

import android.content.Context;

import com.fensalix.waterapp.api.model.CoinRestModel;
import io.reactivex.functions.Consumer;

final class CoinSaver implements Consumer<CoinRestModel> {
    private final Context context;

    @Override
    public final void accept(CoinRestModel it) {
        // Only the first value of the pair is persisted by saveCoinAmount.
        GamePropertyManager.INSTANCE.saveCoinAmount(this.context, it.getCoin(), 0);
    }

    CoinSaver(Context context) {
        this.context = context;
    }
}
