/*
 * Wraps a copy of an existing TextureRegionDrawable but reports a fixed minimum width and height,
 * given at construction, whatever the region's own size.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import kotlin.jvm.internal.Intrinsics;

public final class SizedTextureDrawable extends TextureRegionDrawable {

    public final float width;
    public final float height;

    public SizedTextureDrawable(TextureRegionDrawable textureRegionDrawable, float width, float height) {
        super(textureRegionDrawable);
        // Runs after super because Java requires the superclass constructor call to come first.
        Intrinsics.checkNotNullParameter(textureRegionDrawable, "textureRegionDrawable");
        this.width = width;
        this.height = height;
    }

    @Override
    public float getMinWidth() {
        return this.width;
    }

    @Override
    public float getMinHeight() {
        return this.height;
    }
}
