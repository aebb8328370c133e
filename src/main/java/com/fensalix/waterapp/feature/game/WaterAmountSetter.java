/*
 * Receives today's task count from restoreState and writes it to GamePropertyManager's plain
 * waterAmount field.
 */
package com.fensalix.waterapp.feature.game;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

final class WaterAmountSetter implements Consumer<Integer> {
    public static final WaterAmountSetter INSTANCE = new WaterAmountSetter();

    @Override
    public final void accept(Integer it) {
        GamePropertyManager manager = GamePropertyManager.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // setWaterAmount only sets the field, so waterSubject observers are not notified of this
        // value.
        manager.setWaterAmount(it.intValue());
    }
}
