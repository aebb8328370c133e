package com.fensalix.waterapp.feature.payment

import android.opengl.GLES20
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Mesh
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.VertexAttribute
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.glutils.FrameBuffer
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction
import com.badlogic.gdx.utils.Disposable

/**
 * Defines the behavior of the water surface.
 */
class WaterSurfaceActor
/**
 * Create an instance
 * @param world The water world
 * @param scale The scale
 */
(private val world: WaterWorld, private val scale: Float) : Actor(), Disposable {

    /**
     * The value of the water level, represented by how many pixels is above the bottom of viewport
     */
    var waterLevel = 0f
    lateinit var blurredTexture: Texture

    private val mesh: Mesh
    private val shader: WaterShader
    private val shapeRenderer: ShapeRenderer
    private val blurFilter: BlurFilter
    private val effectFrameBuffer: EffectFrameBuffer
    private val colorFrameBuffer: FrameBuffer
    private val particleSize: Float

    init {
        // Usage 1 marks the attribute as the vertex position
        mesh = Mesh(false, 10000, 10000,
                VertexAttribute(1, 2, "a_position"))
        val vertexShader = Gdx.files.internal("shaders/water_v.glsl")
        val fragmentShader = Gdx.files.internal("shaders/water_f.glsl")

        shader = WaterShader(vertexShader, fragmentShader)
        shapeRenderer = ShapeRenderer()
        blurFilter = BlurFilter(Gdx.graphics.width, Gdx.graphics.height)
        effectFrameBuffer = EffectFrameBuffer(Gdx.graphics.width, Gdx.graphics.height, .4f)
        colorFrameBuffer = FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.width, Gdx.graphics.height, false)

        particleSize = world.particleSystem.getParticleRadius()
        shader.setBlendFunction(1, 1)
    }

    /**
     * Draw texture to screen.
     */
    override fun draw(batch: Batch, delta: Float) {
        // The batch is ended here because the framebuffers and shape renderer issue their own GL
        // calls, and it is begun again at the end so the caller gets it back in the state it
        // passed in.
        batch.end()
        (stage as SwimmingScene).screenRenderer.bind()
        val transform = stage.camera.combined.cpy()
        transform.translate(0f, waterLevel + y, 0f)
        transform.scale(scale, scale, 1f)

        // Draw to the color buffer so that we can blur the rendered result
        colorFrameBuffer.begin()
        // The clear colour is the same colour handed to the blur filter below, so the empty area
        // keeps one value through the blur.
        Gdx.gl.glClearColor(maskNegativeColor.r, maskNegativeColor.g, maskNegativeColor.b, maskNegativeColor.a)
        Gdx.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        shader.begin()
        shader.setUniformMatrix("u_transform", transform)
        shader.setUniformf("u_particleSize", particleSize)
        shader.setUniformf("u_scale", scale * 4)
        mesh.setVertices(world.particleSystem.getParticlePositionBufferArray(true))
        mesh.render(shader, 0, 0, mesh.numVertices)
        shader.end()

        // Mask the rendered result up to the water level
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        // The rectangle goes 10 units past the translated water level used for the particle
        // transform, so particles just above that line are covered by clearColor too.
        shapeRenderer.rect(0f, 0f, Gdx.graphics.width.toFloat(), waterLevel + y + 10,
                clearColor, clearColor, clearColor, clearColor)
        shapeRenderer.end()
        colorFrameBuffer.end()

        // Blur that rendered result and store it into an variable
        batch.begin()
        // Reassigned on every draw, so reading it before the first draw throws.
        blurredTexture = blurFilter.blur(batch, colorFrameBuffer.colorBufferTexture, 1, maskNegativeColor)

        // Draw the blurred result into the frame buffer
        effectFrameBuffer.begin()
        TextureRenderer.draw(batch, blurredTexture)
        batch.end()

        // Draw the gradient over the result
        Gdx.gl.glEnable(GLES20.GL_BLEND)
        // RGB is replaced by the gradient, while alpha becomes gradient alpha times the existing
        // alpha, so the gradient only shows where the blurred water already has alpha.
        Gdx.gl.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ZERO, GLES20.GL_DST_COLOR, GLES20.GL_ZERO)

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        val height = Gdx.graphics.height.toFloat()
        // Example: height 1000, waterLevel 500 and M() 0 give offset -1000 + 500 + 300 = -200. The
        // bands then cover -200..200, 200..600, 600..800 and 800..1000.
        val offset = -height + waterLevel + .3f * height + y
        // A positive offset is clamped to 0, so the bands never start above the screen bottom.
        val bottom = if (offset > 0) 0f else offset
        val bandHeight = .4f * height

        shapeRenderer.rect(0f, bottom, Gdx.graphics.width.toFloat(), bandHeight,
                gradientColors[3], gradientColors[3], gradientColors[2], gradientColors[2])
        shapeRenderer.rect(0f, bottom + bandHeight, Gdx.graphics.width.toFloat(), bandHeight,
                gradientColors[2], gradientColors[2], gradientColors[1], gradientColors[1])
        shapeRenderer.rect(0f, bottom + .8f * height, Gdx.graphics.width.toFloat(), height * .2f,
                gradientColors[1], gradientColors[1], gradientColors[0], gradientColors[0])
        // This fills from the top of the bands to the screen top, and has zero height when bottom
        // is 0.
        shapeRenderer.rect(0f, bottom + height, Gdx.graphics.width.toFloat(), -bottom,
                gradientColors[0], gradientColors[0], gradientColors[0], gradientColors[0])
        shapeRenderer.end()
        GLES20.glDisable(GLES20.GL_BLEND)

        // Stop writing into the frame buffer and return to SpriteBatch
        effectFrameBuffer.end()
        (stage as SwimmingScene).screenRenderer.unbind()
        effectFrameBuffer.render()
        batch.begin()
    }

    override fun dispose() {
        // clean up
        shader.dispose()
        shapeRenderer.dispose()
        blurFilter.dispose()
        effectFrameBuffer.dispose()
        colorFrameBuffer.dispose()
    }

    companion object {
        val clearColor: Color = Color.CLEAR
        private val maskNegativeColor = Color.valueOf("#FFFFFF00")
        private val gradientColors = arrayOf(
                Color(0.47843137f, 0.72941176f, 0.85098039f, 0.8163f),
                Color.valueOf("#408AC8"),
                Color.valueOf("#2760B7"),
                Color.valueOf("#4533C6"))
    }

    /**
     * Action that animates the water level from its current value to [defaultValue].
     */
    inner class WaterLevelSlider(defaultValue: Float) : FloatAction(waterLevel, defaultValue) {

        /**
         * Copies the value into waterLevel on every step, so the actor follows the animation.
         */
        override fun update(percent: Float) {
            super.update(percent)
            waterLevel = value
        }

        init {
            duration = 2f
            interpolation = Interpolation.smooth2
        }
    }

    /** A rise of the water to offset pixels above the bottom, played as a slide of the level. */
    inner class Wave(val offset: Float)

    fun addWave(wave: Wave) = addAction(WaterLevelSlider(wave.offset))
}
