package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.api.model.WaterAmountRestModel;
import com.fensalix.waterapp.feature.payment.ea2;
import com.fensalix.waterapp.feature.payment.fl2;
import com.fensalix.waterapp.feature.payment.ia2;
import com.fensalix.waterapp.feature.payment.sb2;

/**
 * Discards the water amount and completes; unlike WaterAmountSaver, nothing is stored and no
 * context is needed.
 */
public final class WaterAmountIgnorer<T, R> implements sb2<WaterAmountRestModel, ia2> {
    public static final WaterAmountIgnorer INSTANCE = new WaterAmountIgnorer();

    @Override
    public final ea2 a(WaterAmountRestModel it) {
        fl2.b(it, "it");
        return ea2.f();
    }
}
