/*
 * libGDX actor for a water ball. Once the asset manager has finished loading, its first draw
 * builds a particle effect whose first emitter sprite is replaced by the ball's color texture.
 * Each frame then updates and draws that effect before drawing the ball. Size and position changes
 * rescale and move the effect, activation passes onFinished to dismiss, and dispose releases the
 * effect's textures except the shared ball texture.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class WaterBallActor extends WaterBallActor3 {

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        Intrinsics.checkParameterIsNotNull(batch, "batch");
        super.draw(batch, parentAlpha);
        // Until all queued assets have loaded, no effect is built or drawn, but the ball itself is
        // still drawn below.
        if (this.waterBallStage2.getAssets().getAssetManager().isFinished()) {
            if (this.particleEffect == null) {
                final AssetManager assetManager = this.waterBallStage2.getAssets().getAssetManager();
                final BubbleColor bubbleColor = this.getBubbleColor();
                // A null bubble color throws a NullPointerException via throw null.
                if (bubbleColor != null) {
                    // The texture path depends on the bubble color, and the texture is taken from
                    // the asset manager rather than loaded here.
                    final Texture mobileWaterTexture = assetManager.get(WaterBallActor3.Companion.getTexturePath(bubbleColor), Texture.class);
                    ParticleEffect it = new ParticleEffect();
                    // The effect file's sprite images are resolved from the effects directory.
                    it.load(Gdx.files.internal("effects/water_explosion.p"), Gdx.files.internal("effects"));
                    // The loaded sprites of the first emitter are replaced below, so their textures are released here.
                    for (Sprite loaded : it.getEmitters().first().getSprites()) {
                        loaded.getTexture().dispose();
                    }
                    it.getEmitters().first().setSprites(Array.with(new Sprite(mobileWaterTexture)));
                    it.setPosition(this.getX(), this.getY());
                    // The scale is actor width over texture width; for example, a width of 200
                    // with a 100-pixel texture doubles the effect.
                    it.scaleEffect(this.getWidth() / mobileWaterTexture.getWidth());
                    this.particleEffect = it;
                } else {
                    throw null;
                }
            }

            final ParticleEffect effectToUpdate = this.particleEffect;
            if (effectToUpdate != null) {
                // Advances the effect by the frame's delta time before it is drawn.
                effectToUpdate.update(Gdx.graphics.getDeltaTime());
            }

            final ParticleEffect effectToDraw = this.particleEffect;
            if (effectToDraw != null) {
                effectToDraw.draw(batch);
            }
        }

        // The ball is drawn after the effect, so it appears on top.
        this.drawBallView(batch, parentAlpha);
    }

    public ParticleEffect particleEffect;

    public Function0<Unit> onFinished;

    public final void setOnFinished(Function0<Unit> value) {
        this.onFinished = value;
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();
        final ParticleEffect effect = this.particleEffect;
        if (effect != null) {
            // The scale factor is the actor width divided by the width of the replacement sprite
            // set in draw.
            effect.scaleEffect(this.getWidth() / effect.getEmitters().first().getSprites().first().getWidth());
        }

    }

    @Override
    public void positionChanged() {
        super.positionChanged();
        final ParticleEffect effect = this.particleEffect;
        if (effect != null) {
            // Keeps the effect anchored to the actor's x and y coordinates.
            effect.setPosition(this.getX(), this.getY());
        }

    }

    @Override
    public void dispose() {
        // The shared ball texture belongs to the AssetManager; only textures loaded by the effect are released.
        final ParticleEffect effect = this.particleEffect;
        if (effect != null) {
            // The first emitter's first sprite holds the asset-manager texture set in draw and
            // serves as the reference for skipping.
            final Texture shared = effect.getEmitters().first().getSprites().first().getTexture();
            for (ParticleEmitter emitter : effect.getEmitters()) {
                for (Sprite sprite : emitter.getSprites()) {
                    if (sprite.getTexture() != shared) {
                        sprite.getTexture().dispose();
                    }
                }
            }
            // Cleared so that a later draw rebuilds a fresh effect once assets are loaded.
            this.particleEffect = null;
        }
    }

    @Override
    public void onActivated(float localX, float localY) {
        // Passes the current onFinished, which may be null if setOnFinished was never called.
        this.dismiss(this.onFinished);
    }

    /**
     * Deactivation and dragging are ignored.
     */
    @Override
    public void onDeactivated(float localX, float localY) {
    }

    @Override
    public void onDrag(float dragX, float dragY, float dx, float dy) {
    }

    public final TaskWaterBallScreen waterBallStage2;

    public WaterBallActor(TaskWaterBallScreen waterBallStage, Vector2 position, float radius, BubbleColor waterBallColor, String title, WaterExplosionActor.ExplosionSpawner explodeTrigger, FontGenerator fontGenerator) {
        super(waterBallStage, explodeTrigger, fontGenerator);
        Intrinsics.checkParameterIsNotNull(waterBallStage, "waterBallStage");
        Intrinsics.checkParameterIsNotNull(position, "position");
        Intrinsics.checkParameterIsNotNull(waterBallColor, "waterBallColor");
        Intrinsics.checkParameterIsNotNull(explodeTrigger, "explodeTrigger");
        Intrinsics.checkParameterIsNotNull(fontGenerator, "fontGenerator");
        this.waterBallStage2 = waterBallStage;
        // The radius value is used below as both width and height.
        this.radius = radius;
        if (title != null) {
            this.setTitle(title);
        }

        this.setSelected(false);
        this.setSize(this.radius, this.radius);
        // Alignment 1 is libGDX's Align.center, so the given point becomes the ball's center.
        this.setPosition(position.x, position.y, 1);
        super.setBubbleColor(waterBallColor);
        this.onAttached();
    }

    public final float radius;

}
