package com.fensalix.waterapp.feature.payment;

public final class ScreenMetrics {
    public final float getWorldWidth() {
        return GdxRuntime.graphics.getWidth() * getUnitsPerPixel();
    }

    public final float getScreenWidth() {
        return GdxRuntime.graphics.getWidth();
    }

    public final float getPixelsPerUnit() {
        return (float) GdxRuntime.graphics.getHeight() / WORLD_HEIGHT;
    }

    public final float getUnitsPerPixel() {
        return WORLD_HEIGHT / (float) GdxRuntime.graphics.getHeight();
    }

    public static final ScreenMetrics INSTANCE = new ScreenMetrics();

    private static final float WORLD_HEIGHT = 100;
}
