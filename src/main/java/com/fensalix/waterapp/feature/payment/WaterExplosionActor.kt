/*
 * Draws pooled water-splash particle effects into an offscreen target and then shows them as one
 * quad. addExplosion obtains an effect from the pool, scales it by water level and screen density,
 * and adds it to activeEffects. It is usually called through ExplosionSpawner with a water ball's
 * center and pixel height. draw does nothing while the list is empty. Otherwise it binds the
 * screen renderer of the stage, which must be a TaskWaterBallScreen, clears it, draws and advances
 * each effect, and frees finished ones. It then ends the batch to draw the quad and restarts it,
 * so it expects to run inside an open batch.
 */
package com.fensalix.waterapp.feature.payment

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool
import com.badlogic.gdx.graphics.glutils.FrameBuffer
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.Disposable

class WaterExplosionActor : Actor(), Disposable {
    private val explosionPool: ParticleEffectPool
    private val frameBuffer: FrameBuffer
    private val effectStage: QuadRenderer
    private val activeEffects = Array<ParticleEffectPool.PooledEffect>()

    init {
        val explosion = ParticleEffect().apply {
            load(
                    Gdx.files.internal("effects/water_explosion.p"),
                    Gdx.files.internal("effects"))
        }
        // The pool starts with capacity 1 and keeps at most 6 freed effects for reuse.
        explosionPool = ParticleEffectPool(explosion, 1, 6)
        frameBuffer =
                FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.width, Gdx.graphics.height, false)
        effectStage = QuadRenderer(Gdx.graphics.width, Gdx.graphics.height, 0.8f)
    }


    fun createSpawner(): ExplosionSpawner = ExplosionSpawner(this)

    /** Splashes already on screen belong to the old view, so a camera move ends them. */
    fun onCameraMoved(zoom: Float) {
        // Effects go back to the pool before the list is cleared, so draw has nothing left to
        // render.
        activeEffects.forEach { it.free() }
        activeEffects.clear()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Returns early so render targets are neither bound nor cleared when no splash is live.
        if (activeEffects.size <= 0)
            return
        (stage as TaskWaterBallScreen).screenRenderer.bind()
        effectStage.beginFrame()
        // A transparent clear leaves only the particles in the offscreen image.
        Gdx.gl20.glClearColor(0f, 0f, 0f, 0f)
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT)

        activeEffects.withIndex().forEach { (idx, v) ->
            v.draw(batch, Gdx.graphics.deltaTime)
            if (v.isComplete) {
                v.free()
                activeEffects.removeIndex(idx)
            }
        }

        // Flushes before endFrame so the batched particle vertices land in the offscreen target.
        batch.flush()
        effectStage.endFrame()
        (stage as TaskWaterBallScreen).screenRenderer.unbind()
        // The batch is closed while the quad draws, then reopened for the caller's remaining
        // actors.
        batch.end()
        effectStage.drawQuad()
        batch.begin()
    }

    override fun dispose() {
        activeEffects.forEach { it.free() }
        activeEffects.clear()
        frameBuffer.dispose()
        effectStage.dispose()
    }

    fun addExplosion(position: Vector2, waterLevel: Int) {
        explosionPool.obtain().free()
        val secondHalf = explosionPool.obtain().apply {
            val scaleFactor =
                    with(waterLevel.toFloat()) {
                        when {
                            // For example, at density 2 a level of 300 fails ≤280 but passes ≤360,
                            // giving 1.2.
                            this <= Gdx.graphics.density * 140 -> 1.0f
                            this <= Gdx.graphics.density * 180 -> 1.2f
                            this <= Gdx.graphics.density * 230 -> 1.3f
                            else -> 1.3f
                        }
                    }
            scaleEffect(scaleFactor)
            // A second scale by density/4 follows the level scale, e.g. 0.5 more at density 2.
            scaleEffect(Gdx.graphics.density / 4f)
            setPosition(position.x, position.y)
        }
        activeEffects.add(secondHalf)
        Analytics log Analytics.ExplodeWaterBall
    }

    class ExplosionSpawner(private val explodeWaterActor: WaterExplosionActor) {
        /**
         * Places the splash at the ball's center and sizes it from the ball's level converted to
         * pixels.
         */
        fun spawnFrom(waterBallActor: WaterBallActor3) {
            explodeWaterActor.addExplosion(
                    Vector2(waterBallActor.getX(Align.center), waterBallActor.getY(Align.center)),
                    waterBallActor.level.toPixelHeight(Gdx.graphics.density))
        }
    }
}
