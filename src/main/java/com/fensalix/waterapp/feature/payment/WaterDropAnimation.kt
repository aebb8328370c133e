/*
 * A scene2d actor that plays a theme's frame animations from a texture atlas. Construction queues
 * the atlas load. act then polls the AssetManager; on the first completed poll it builds the
 * animations, sizes the actor and calls readyCallback. After that, each act advances elapsedTime
 * and moves a small state machine. draw picks the frame for the current state, while jump and
 * startOpening are the outside triggers that change it.
 */
package com.fensalix.waterapp.feature.payment

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Disposable
import timber.log.Timber

/**
 * readyCallback is invoked from act once the atlas has loaded and the animations are built.
 */
class WaterDropAnimation(
    private val theme: Resource.ThemeResource,
    private val assetManager: AssetManager,
    private val readyCallback: (WaterDropAnimation) -> Unit
) : Actor(), Disposable {
    companion object Defaults

    enum class AnimationState {
        None, Flash, Touching, Plus, Jumping, Opening
    }

    var finished = false

    private var flashAnimation: Animation<TextureRegion>? = null
    private var touchingAnimation: Animation<TextureRegion>? = null
    private var plusAnimation: Animation<TextureRegion>? = null
    private var jumpingAnimation: Animation<TextureRegion>? = null
    private var openingAnimation: Animation<TextureRegion>? = null

    var state: AnimationState = AnimationState.None
        set(value) {
            // Any assignment, even of the current value, restarts the clip from frame 0 and
            // re-arms the opening callback.
            field = value
            elapsedTime = 0f
            openingNotified = false
        }
    private var elapsedTime = 0f

    private var loaded = false

    /**
     * 第一次 jump 之後，+1 的動畫才能開始。
     */
    private var started = false

    /**
     * Example: density 3 with imageScale 2 draws frames at 1.5x; the !! throws during construction
     * if the theme has no config.
     */
    private val scale = Gdx.graphics.density / theme.config!!.imageScale

    private var openingNotified = false

    var openedCallback: (() -> Unit)? = null

    init {
        // load only queues the atlas; it cannot be fetched until assetManager.update reports
        // completion in act.
        assetManager.load(theme.frameAnimationsPath(), TextureAtlas::class.java)
    }

    fun loadAssets() {
        val atlas = assetManager.get(theme.frameAnimationsPath(), TextureAtlas::class.java)

        // Each frame lasts 1/24 s, and findRegions collects every atlas region with that name.
        flashAnimation = Animation(1f / 24f, atlas.findRegions(theme.frameNames.boxNormalImageName()))

        touchingAnimation = Animation(1f / 24f, atlas.findRegions(theme.frameNames.boxTouchImageName()))

        plusAnimation = Animation(1f / 24f, atlas.findRegions(theme.frameNames.boxPlusImageName()))

        // 這個動畫建立後並未被使用
        Animation(1f / 24f, atlas.findRegions(theme.frameNames.boxFinishImageName()))

        jumpingAnimation = Animation(1f / 24f, atlas.findRegions(theme.frameNames.boxFullImageName()))

        openingAnimation = Animation(1f / 24f, atlas.findRegions(theme.frameNames.boxOpenImageName()))

        // The actor's bounds come from the first idle frame's unpacked size, times scale.
        val finalRegion = flashAnimation!!.getKeyFrame(0f) as TextureAtlas.AtlasRegion

        width = finalRegion.originalWidth*scale
        height = finalRegion.originalHeight*scale

        loaded = true
    }

    override fun act(f: Float) {
        super.act(f)

        // update blocks for up to 100 ms per call and keeps returning true after loading finishes,
        // so the animation branch runs on every later frame.
        if (assetManager.update(100)) {
            if (!loaded) {
                loadAssets()
                Timber.d("Loaded.")
                readyCallback(this)
            } else {
                elapsedTime += f

                when (state) {
                    AnimationState.None -> {
                        // act's delta is in seconds, so the idle drop flashes roughly every 10 s;
                        // Flash returns to None, which resets the timer.
                        if (elapsedTime > 10) {
                            state = AnimationState.Flash
                        }
                    }
                    AnimationState.Flash -> {
                        if (flashAnimation!!.isAnimationFinished(elapsedTime)) {
                            state = AnimationState.None
                        }
                    }
                    AnimationState.Touching -> {
                        if (touchingAnimation!!.isAnimationFinished(elapsedTime)) {
                            state = AnimationState.None
                        }
                    }
                    AnimationState.Plus -> {
                        if (plusAnimation!!.isAnimationFinished(elapsedTime)) {
                            state = AnimationState.None
                        }
                    }
                    AnimationState.Opening -> {
                        // Opening holds its last frame, and openingNotified makes the callback
                        // fire only once per entry into Opening.
                        if (openingAnimation!!.isAnimationFinished(elapsedTime) && !openingNotified) {
                            openingNotified = true
                            openedCallback?.invoke()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun draw(batch: Batch, f: Float)  {
        if (loaded) {
            val animation = when (state) {
                AnimationState.Flash -> flashAnimation?.getKeyFrame(elapsedTime, false)
                // While idle, the first flash frame is shown as a still image; Jumping is the only
                // state that loops.
                AnimationState.None -> flashAnimation?.getKeyFrame(0f)
                AnimationState.Touching -> touchingAnimation?.getKeyFrame(elapsedTime, false)
                AnimationState.Plus -> plusAnimation?.getKeyFrame(elapsedTime, false)
                AnimationState.Jumping -> jumpingAnimation?.getKeyFrame(elapsedTime, true)
                AnimationState.Opening -> openingAnimation?.getKeyFrame(elapsedTime, false)
            }

            animation?.let { region ->
                region as TextureAtlas.AtlasRegion
                // offsetX/offsetY put back the whitespace the packer stripped, so frames line up
                // at the same origin at any scale.
                batch.draw(region, x + region.offsetX*scale, y + region.offsetY*scale, 0f, 0f, region.packedWidth*scale, region.packedHeight*scale, 1f, 1f, 0f)
            }
        }
    }

    fun startOpening(callback: () -> Unit) {
        state = AnimationState.Opening
        // The callback is read by a later act once the opening clip finishes.
        openedCallback = callback
    }

    override fun dispose() {
    }

    fun jump(i: Int) {
        finished = false
        state = when {
            // Example: a first call jump(3) gives None, a later jump(4) gives Plus, and jump(15)
            // or above always gives Jumping.
            i >= 15 -> AnimationState.Jumping
            !started -> AnimationState.None
            else -> AnimationState.Plus
        }
        if (!started) {
            started = true
        }
    }
}
