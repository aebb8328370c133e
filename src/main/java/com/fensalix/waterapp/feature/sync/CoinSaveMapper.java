/*
 * Maps each CoinRestModel to a Completable: apply hands the model's coin value and the stored
 * Context to GamePropertyManager.saveCoinAmount$default, then returns a Completable that is
 * already complete.
 */
package com.fensalix.waterapp.feature.sync;

import android.content.Context;

import com.fensalix.waterapp.api.model.CoinRestModel;
import com.fensalix.waterapp.feature.game.GamePropertyManager;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

public final class CoinSaveMapper<T, R> implements Function<CoinRestModel, CompletableSource> {
  private final Context context;

  @Override
  public final Completable apply(CoinRestModel it) {
    // The third argument is left to its default value (mask 4)
    GamePropertyManager.saveCoinAmount$default(GamePropertyManager.INSTANCE, context, it.getCoin(), 0, 4, null);
    // The save runs synchronously inside apply, so by the time this completion is emitted the call
    // above has already returned.
    return Completable.complete();
  }

  public CoinSaveMapper(Context context) {
    this.context = context;
  }
}
