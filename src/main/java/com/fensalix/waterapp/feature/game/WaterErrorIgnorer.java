/*
 * Error handler for the task-count query in restoreState; it swallows the error, so waterAmount
 * keeps its prior value.
 */
package com.fensalix.waterapp.feature.game;

import io.reactivex.functions.Consumer;

final class WaterErrorIgnorer implements Consumer<Throwable> {
    public static final WaterErrorIgnorer INSTANCE = new WaterErrorIgnorer();

    @Override
    public final void accept(Throwable error) {
    }
}
