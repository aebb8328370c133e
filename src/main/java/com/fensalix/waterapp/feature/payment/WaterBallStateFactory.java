/*
 * Shared singleton whose invoke returns a new yw instance on each call.
 */
package com.fensalix.waterapp.feature.payment;

public final class WaterBallStateFactory extends gl2<yw>
        implements tk2<yw> {

    public static final WaterBallStateFactory INSTANCE = new WaterBallStateFactory();

    @Override
    public final yw invoke() {
        return new yw();
    }

    public WaterBallStateFactory() {
        super(0);
    }


}
