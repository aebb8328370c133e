/*
 * Plays a one-shot coin animation from a JSON texture atlas that its own AssetManager loads in the
 * background. The constructor queues the load. Each draw call advances the load, and once it is
 * done the first draw builds the animation at 24 fps, sizes the actor from the first region's
 * original size and centers it on the given position. act advances time only after the animation
 * exists. After one full cycle it removes the actor from its stage and disposes the asset manager.
 */
package com.fensalix.waterapp.feature.payment

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Disposable

class CoinGainActor(private val position: Vector2) : Actor(), Disposable {
    /**
     * Scales atlas pixels by screen density, e.g. density 2 gives 0.5, so a 200×200 frame draws at
     * 100×100.
     */
    private val scale: Float = Gdx.graphics.density / 4f

    companion object {
        private const val TEXTURE_ATLAS_NAME = "textures/main_gain_coin_atlas.json"
        private const val ANIMATION_FPS = 24f
    }

    private val assetManager: AssetManager = AssetManager().apply {
        // Registers the custom loader so this manager can load the JsonTextureAtlas type requested
        // in init.
        setLoader(JsonTextureAtlas::class.java, JsonTextureAtlasLoader(fileHandleResolver))
    }
    private var frameAnimation: Animation<TextureRegion>? = null
    /**
     * Seconds since the animation became available, used both to pick frames and to detect the
     * end.
     */
    private var stateTime = 0f

    init {
        assetManager.load(TEXTURE_ATLAS_NAME, JsonTextureAtlas::class.java)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // update() returns false while the atlas is still loading, so nothing is drawn until
        // loading finishes.
        if (!assetManager.update()) return
        if (frameAnimation == null) {
            with(assetManager.get(TEXTURE_ATLAS_NAME, JsonTextureAtlas::class.java)) {
                // Frame duration is 1/24 s, about 0.042 s per region.
                frameAnimation = Animation<TextureRegion>(1f / ANIMATION_FPS, this.regions)
                (this.regions[0] as? TextureAtlas.AtlasRegion)?.let { re ->
                    setSize(
                            re.originalWidth * scale,
                            re.originalHeight * scale)
                    // Center alignment needs the size set just above, otherwise the actor would be
                    // offset by half its old size.
                    setPosition(position.x, position.y, Align.center)
                }
            }
        }
        frameAnimation?.run {
            val keyFrame = this.getKeyFrame(stateTime, true) as TextureAtlas.AtlasRegion
            with(keyFrame) {
                // Offsets restore whitespace that packing trimmed, so trimmed frames stay aligned;
                // origin is 0 with scale 1 and no rotation.
                batch.draw(
                        this,
                        x + this.offsetX * scale,
                        y + this.offsetY * scale,
                        0f,
                        0f,
                        this.packedWidth * scale,
                        this.packedHeight * scale,
                        1f,
                        1f,
                        0f)
            }
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        frameAnimation?.run {
            // With 24 regions this becomes true once stateTime passes 1 s, even though draw
            // requests looping frames.
            if (isAnimationFinished(stateTime)) {
                remove()
                dispose()
            }
        }
        // Time counts only after the atlas is built, so frames are not skipped during loading.
        if (frameAnimation != null) stateTime += delta
    }

    override fun dispose() {
        assetManager.unload(TEXTURE_ATLAS_NAME)
        assetManager.dispose()
    }
}
