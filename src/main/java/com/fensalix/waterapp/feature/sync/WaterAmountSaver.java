package com.fensalix.waterapp.feature.sync;

import android.content.Context;

import com.fensalix.waterapp.api.model.WaterAmountRestModel;
import com.fensalix.waterapp.feature.game.GamePropertyManager;
import com.fensalix.waterapp.feature.payment.ea2;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.ia2;
import com.fensalix.waterapp.feature.payment.sb2;

/**
 * Stores the server's water amount through GamePropertyManager, then completes. The kept context
 * is used only for that save.
 */
public final class WaterAmountSaver<T, R> implements sb2<WaterAmountRestModel, ia2> {
    public final Context context;

    @Override
    public final ea2 a(WaterAmountRestModel it) {
        fl2.b(it, "it");
        GamePropertyManager.INSTANCE.saveWaterAmount(context, it.getWaterAmount());
        return ea2.f();
    }

    public WaterAmountSaver(Context context) {
        this.context = context;
    }
}
