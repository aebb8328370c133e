package com.fensalix.waterapp.feature.payment;

/**
 * Ball actor that also draws a particle effect in its bubble color.
 */
public final class WaterBallActor extends WaterBallActor3 {

    @Override
    public void draw2(final Batch batch, final float parentAlpha) {
        Intrinsics.b(batch, "batch");
        super.draw2(batch, parentAlpha);
        // The effect is created lazily on the first draw after assets finish loading, taking the
        // current position and size. A null bubble color throws.
        if (this.waterBallStage2.getAssets().getAssetManager().isLoaded()) {
            if (this.particleEffect == null) {
                final AssetManager assetManager = this.waterBallStage2.getAssets().getAssetManager();
                final BubbleColor bubbleColor = this.getBubbleColor();
                if (bubbleColor != null) {
                    final Texture mobileWaterTexture = assetManager.get(TEXTURE_RESOLVER.getTexturePath(bubbleColor), Texture.class);
                    ParticleEffect it = new ParticleEffect(mobileWaterTexture);
                    it.setPosition(this.getPosX(), this.getPosY());
                    it.setSize(this.getSizeX(), this.getSizeY());
                    this.particleEffect = it;
                } else {
                    throw null;
                }
            }

            // Particles are drawn after super.draw2 and before draw, so they sit between the two
            // layers.
            final ParticleEffect effectToUpdate = this.particleEffect;
            if (effectToUpdate != null) {
                effectToUpdate.update(this.getDelta());
            }

            final ParticleEffect effectToDraw = this.particleEffect;
            if (effectToDraw != null) {
                effectToDraw.draw(batch);
            }
        }

        this.draw(batch, parentAlpha);
    }

    public ParticleEffect particleEffect;

    public Function0<Unit> onFinished;

    public final void setOnFinished(Function0<Unit> value) {
        this.onFinished = value;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Before the effect exists this does nothing; creation later picks up the current size.
        final ParticleEffect effect = this.particleEffect;
        if (effect != null) {
            effect.setSize(this.getSizeX(), this.getSizeY());
        }

    }

    @Override
    public void onPositionChanged() {
        super.onPositionChanged();
        // Keeps the effect following the actor. It is a no-op until the effect is created.
        final ParticleEffect effect = this.particleEffect;
        if (effect != null) {
            effect.setPosition(this.getPosX(), this.getPosY());
        }

    }

    @Override
    public void dispose() {
    }

    @Override
    public void onActivated(float localX, float localY) {
        // Any activation dismisses the ball; onFinished may be null.
        this.dismiss(this.onFinished);
    }

    @Override
    public void onDeactivated(float localX, float localY) {
    }

    @Override
    public void onDrag(float dragX, float dragY, float dx, float dy) {
    }

    public final TaskWaterBallScreen waterBallStage2;

    public WaterBallActor(TaskWaterBallScreen waterBallStage, Vector2 position, float radius, BubbleColor waterBallColor, String title, Explosion.ExplosionSpawner explodeTrigger, FontGenerator fontGenerator) {
        super(waterBallStage, explodeTrigger, fontGenerator);
        Intrinsics.b(waterBallStage, "waterBallStage");
        Intrinsics.b(position, "position");
        Intrinsics.b(waterBallColor, "waterBallColor");
        Intrinsics.b(explodeTrigger, "explodeTrigger");
        Intrinsics.b(fontGenerator, "fontGenerator");
        this.waterBallStage2 = waterBallStage;
        // Assigned before setSize reads it.
        this.radius = radius;
        if (title != null) {
            this.setTitle(title);
        }

        this.setSelected(false);
        this.setSize(this.radius, this.radius);
        this.setPosition(position.x, position.y, 1);
        // Set through super after position and size. onAttached then runs last.
        super.setBubbleColor(waterBallColor);
        this.onAttached();
    }

    public final float radius;

}
