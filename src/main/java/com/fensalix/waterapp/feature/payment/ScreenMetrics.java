package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;

/**
 * Maps between screen pixels and a world that is always 100 units tall, so world width follows the
 * screen's aspect ratio. For example, a 1080 by 2000 pixel screen gives 0.05 units per pixel and a
 * world 54 units wide.
 */
public final class ScreenMetrics {
    public final float getWorldWidth() {
        return Gdx.graphics.getWidth() * getUnitsPerPixel();
    }

    public final float getScreenWidth() {
        return Gdx.graphics.getWidth();
    }

    /**
     * This is the inverse of getUnitsPerPixel: at 2000 pixels high it gives 20 pixels per world
     * unit.
     */
    public final float getPixelsPerUnit() {
        return (float) Gdx.graphics.getHeight() / WORLD_HEIGHT;
    }

    public final float getUnitsPerPixel() {
        return WORLD_HEIGHT / (float) Gdx.graphics.getHeight();
    }

    public static final ScreenMetrics INSTANCE = new ScreenMetrics();

    private static final float WORLD_HEIGHT = 100;
}
