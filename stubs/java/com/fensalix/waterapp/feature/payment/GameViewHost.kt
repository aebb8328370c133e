/*
 * Runs the game inside an ordinary View: startGdx points libGDX's global Gdx fields at objects
 * that read this view's width, height, density and frame delta, so values stored by onSizeChanged
 * and run reach the game at once. Touches go to whatever processor the game passes to Gdx.input.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.backends.android.DefaultAndroidFiles
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.backends.headless.mock.input.MockInput

/**
 * Stand-in for libGDX's Android view host (AndroidFragmentApplication's GL surface view), which needs
 * a GPU that this machine does not have. libGDX's headless backend provides Gdx.app, its natives
 * and its runnables; the files are libGDX's Android files (the app's assets and files directory);
 * GL is HeadlessGL; the view's size and the screen density stand for the surface. Frames run on
 * the main thread every 16 ms: create and resize when the view gets its size,
 * update each frame, stopSensor and render (the host's pause and resume) as the view leaves and
 * rejoins the window, dispose when the view goes. Touches reach the game's input processor.
 */
fun Fragment.createGameView(game: BallGame): View = GameView(requireContext(), game as GameApplication)

class GameView(context: Context, private val game: GameApplication) : View(context), Runnable {
    companion object {
        private const val FRAME_MILLIS = 16L
    }

    private val screenDensity = context.resources.displayMetrics.density
    private var created = false
    private var attached = false
    private val handler = Handler(Looper.getMainLooper())
    private var lastFrameMillis = 0L
    private var frameDelta = 0f
    private var widthPx = 0
    private var heightPx = 0
    private var gameInput: InputProcessor? = null
    private var app: HeadlessApplication? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        widthPx = w
        heightPx = h
        if (w == 0 || h == 0) return
        if (!created) {
            startGdx()
            created = true
            game.create()
            game.resize(w, h)
            handler.postDelayed(this, FRAME_MILLIS)
        } else {
            game.resize(w, h)
        }
    }

    private fun startGdx() {
        val config = HeadlessApplicationConfiguration().apply { updatesPerSecond = -1 }
        app = object : HeadlessApplication(object : ApplicationAdapter() {}, config) {
            init {
                // The headless loop only runs the empty listener once; frames come from the view.
                mainLoopThread.join()
            }
        }
        Gdx.graphics = object : MockGraphics() {
            override fun getWidth() = widthPx
            override fun getHeight() = heightPx
            override fun getBackBufferWidth() = widthPx
            override fun getBackBufferHeight() = heightPx
            override fun getDensity() = screenDensity
            override fun getDeltaTime() = frameDelta
        }
        Gdx.input = object : MockInput() {
            override fun setInputProcessor(processor: InputProcessor?) {
                gameInput = processor
            }

            override fun getInputProcessor() = gameInput
        }
        Gdx.files = DefaultAndroidFiles(context.assets, context as android.content.ContextWrapper, false)
        Gdx.gl = HeadlessGL.create()
        Gdx.gl20 = Gdx.gl
        Gdx.gl30 = null
    }

    override fun run() {
        if (!created) return
        val now = SystemClock.uptimeMillis()
        frameDelta = if (lastFrameMillis == 0L) 0f else (now - lastFrameMillis) / 1000f
        lastFrameMillis = now
        app?.executeRunnables()
        game.update()
        if (attached) handler.postDelayed(this, FRAME_MILLIS)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        if (created) {
            game.render()
            lastFrameMillis = 0L
            handler.postDelayed(this, FRAME_MILLIS)
        }
    }

    override fun onDetachedFromWindow() {
        attached = false
        handler.removeCallbacks(this)
        if (created) {
            game.stopSensor()
            game.dispose()
            created = false
        }
        super.onDetachedFromWindow()
    }

    // Unlike libGDX's Android backend, which queues touches for the next frame on the render
    // thread, each touch reaches the processor at once on the main thread.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val processor = gameInput ?: return false
        val index = event.actionIndex
        val pointer = event.getPointerId(index)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN ->
                processor.touchDown(event.getX(index).toInt(), event.getY(index).toInt(), pointer, 0)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP ->
                processor.touchUp(event.getX(index).toInt(), event.getY(index).toInt(), pointer, 0)
            MotionEvent.ACTION_CANCEL -> processor.touchCancelled(event.getX(index).toInt(), event.getY(index).toInt(), pointer, 0)
            MotionEvent.ACTION_MOVE -> for (i in 0 until event.pointerCount) {
                processor.touchDragged(event.getX(i).toInt(), event.getY(i).toInt(), event.getPointerId(i))
            }
        }
        return true
    }
}
