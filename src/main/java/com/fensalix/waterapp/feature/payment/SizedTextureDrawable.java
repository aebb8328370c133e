package com.fensalix.waterapp.feature.payment;

/**
 * Width and height are fixed at construction and override the sizes of the wrapped region.
 */
public final class SizedTextureDrawable extends TextureDrawable {

    public final float width;
    public final float height;

    public SizedTextureDrawable(RegionDrawable textureRegionDrawable, float width, float height) {
        super(textureRegionDrawable);
        // The null check runs only after the super call, so a null argument reaches the superclass
        // constructor first.
        KotlinChecks.checkParameterNotNull(textureRegionDrawable, "textureRegionDrawable");
        this.width = width;
        this.height = height;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public float getHeight() {
        return this.height;
    }
}
