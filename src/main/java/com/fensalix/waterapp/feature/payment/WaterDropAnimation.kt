package com.fensalix.waterapp.feature.payment

class WaterDropAnimation(
    private val theme: ResourcePaths.ThemeResource,
    private val assetManager: AssetManager,
    private val readyCallback: (WaterDropAnimation) -> Unit
) : xx(), tz {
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

    /**
     * Every assignment, even of the same state, restarts the clip at time 0 and re-arms the
     * one-shot opening callback.
     */
    var state: AnimationState = AnimationState.None
        set(value) {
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
     * Throws at construction if the theme has no config.
     */
    private val scale = Gdx.graphics.b() / theme.config!!.imageScale

    private var openingNotified = false

    var openedCallback: (() -> Unit)? = null

    /**
     * Loading is only queued here; the atlas is read in loadAssets once the asset manager reports
     * it has finished.
     */
    init {
        assetManager.load(theme.frameAnimationsPath, AtlasAsset::class.java)
    }

    fun loadAssets() {
        val atlas = assetManager.get(theme.frameAnimationsPath, AtlasAsset::class.java)

        flashAnimation = Animation(1f / 24f, atlas.c(theme.frameNames.flashFrames))

        touchingAnimation = Animation(1f / 24f, atlas.c(theme.frameNames.touchingFrames))

        plusAnimation = Animation(1f / 24f, atlas.c(theme.frameNames.plusFrames))

        // 這個動畫建立後並未被使用
        Animation(1f / 24f, atlas.c(theme.frameNames.unusedFrames))

        jumpingAnimation = Animation(1f / 24f, atlas.c(theme.frameNames.jumpingFrames))

        openingAnimation = Animation(1f / 24f, atlas.c(theme.frameNames.openingFrames))

        val finalRegion = flashAnimation!!.a(0f) as TextureAtlas.AtlasRegion

        f(finalRegion.n*scale)
        d(finalRegion.o*scale)

        loaded = true
    }

    override fun b(f: Float) {
        super.b(f)

        // Each frame lets the asset manager load for up to 100 ms. Nothing animates until loading
        // is done, and the first completed frame loads the assets and calls readyCallback once.
        if (assetManager.update(100)) {
            if (!loaded) {
                loadAssets()
                y03.a("Loaded.")
                readyCallback(this)
            } else {
                elapsedTime += f

                when (state) {
                    AnimationState.None -> {
                        // After more than 10 seconds idle, Flash plays once and returns to None,
                        // so the flash repeats about every 10 seconds.
                        if (elapsedTime > 10) {
                            state = AnimationState.Flash
                        }
                    }
                    AnimationState.Flash -> {
                        if (flashAnimation!!.c(elapsedTime)) {
                            state = AnimationState.None
                        }
                    }
                    AnimationState.Touching -> {
                        if (touchingAnimation!!.c(elapsedTime)) {
                            state = AnimationState.None
                        }
                    }
                    AnimationState.Plus -> {
                        if (plusAnimation!!.c(elapsedTime)) {
                            state = AnimationState.None
                        }
                    }
                    // Opening does not loop, so the last frame stays on screen and the callback
                    // fires once per entry into this state.
                    AnimationState.Opening -> {
                        if (openingAnimation!!.c(elapsedTime) && !openingNotified) {
                            openingNotified = true
                            openedCallback?.invoke()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun a(batch: Batch, f: Float)  {
        if (loaded) {
            val animation = when (state) {
                AnimationState.Flash -> flashAnimation?.a(elapsedTime, false)
                // The idle pose is the first flash frame.
                AnimationState.None -> flashAnimation?.a(0f)
                AnimationState.Touching -> touchingAnimation?.a(elapsedTime, false)
                AnimationState.Plus -> plusAnimation?.a(elapsedTime, false)
                AnimationState.Jumping -> jumpingAnimation?.a(elapsedTime, true)
                AnimationState.Opening -> openingAnimation?.a(elapsedTime, false)
            }

            animation?.let { region ->
                region as TextureAtlas.AtlasRegion
                batch.a(region, L() + region.j*scale, M() + region.k*scale, 0f, 0f, region.l*scale, region.m*scale, 1f, 1f, 0f)
            }
        }
    }

    fun startOpening(callback: () -> Unit) {
        state = AnimationState.Opening
        openedCallback = callback
    }

    override fun dispose() {
    }

    /**
     * Any value of 15 or more starts the looping jump. Below that, the first call only resets to
     * idle, and later calls play the +1 clip.
     */
    fun jump(i: Int) {
        finished = false
        state = when {
            i >= 15 -> AnimationState.Jumping
            !started -> AnimationState.None
            else -> AnimationState.Plus
        }
        if (!started) {
            started = true
        }
    }
}
