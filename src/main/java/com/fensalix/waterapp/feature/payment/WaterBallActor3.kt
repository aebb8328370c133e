/*
 * Defines an abstract bubble actor that owns a MainBubbleWidget and keeps it in step by hand. It
 * passes on each act, position change, size change and draw request, and forwards text, icon and
 * visibility setters to that widget. The actor's size follows the chosen WaterLevel times screen
 * density, and WaterBallSlideAction animates offsetX. A gesture listener sends pans to onDrag and
 * single or double taps to onDeactivated or onActivated, which subclasses implement. onAttached
 * queues the bubble texture, which needs bubbleColor to be set first, while explodeAway and
 * dismiss end the bubble's life.
 */
package com.fensalix.waterapp.feature.payment

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Event
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Timer
import com.badlogic.gdx.utils.Disposable
import kotlin.math.roundToInt

abstract class WaterBallActor3(
    private val waterBallStage: TaskWaterBallScreen,
    private val explodeTrigger: WaterExplosionActor.ExplosionSpawner,
    private val fontGenerator: FontGenerator
) : Actor(), Disposable {
    /**
     * The initializer stores the value without running the setter, so the actor has no size until
     * level is assigned. Assigning it makes a square, e.g. WaterLevelLow 140 at density 2 gives
     * 280x280, and sizeChanged passes that on to ballView.
     */
    var level: WaterLevel = WaterLevel.WaterLevelLow
        set(value) {
            field = value

            setSize(scaleToScreen(field.getHeightRatio()), scaleToScreen(field.getHeightRatio()))
        }
    /**
     * WaterBallSlideAction writes this value, and slideInFromSide reads its sign to choose the
     * slide direction.
     */
    var offsetX: Float = 0f

    /**
     * While this is null, loadBubbleTexture returns without queuing anything.
     */
    var bubbleColor: BubbleColor? = null

    /**
     * ballView is not added as a child, so act, position, size and draw all reach it only through
     * this class.
     */
    private val ballView = MainBubbleWidget(waterBallStage.assets, fontGenerator)

    enum class BubbleColor {
        Default,
        Red,
        Blue,
        Green,
        Yellow,
        Purple,
        DeepBlue
    }

    init {
        addTouchListener()
    }

    /**
     * The arguments are, in order, the half tap square size, the tap count interval, the long
     * press duration and the max fling delay. init already calls this, so each further call adds
     * another listener.
     */
    fun addTouchListener() {
        addListener(TouchToggleListener(20f, 0.4f, 1.5f, 0.15f))
    }

    /**
     * This only queues the texture with the asset manager; the texture can be used after the
     * manager finishes loading.
     */
    fun loadBubbleTexture() {
        val color = bubbleColor ?: return

        val path = getTexturePath(color)
        val manager = waterBallStage.assets.manager
        if (!manager.isLoaded(path)) {
            manager.load(path, Texture::class.java)
        }
    }

    open fun animateIn() {
        // SwingOut overshoots before settling at scale 1 over 0.5s, so the visible growth assumes
        // a smaller starting scale.
        addAction(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.SwingOut(1f)))
        ballView.addAction(Actions.fadeOut(0.5f))
    }

    override fun act(delta: Float) {
        super.act(delta)

        // ballView is not on the stage, so this is the only place it receives time for its
        // actions.
        ballView.act(delta)
    }

    override fun positionChanged() {
        super.positionChanged()

        // Keeps ballView centred on this actor's centre whenever the actor moves.
        ballView.setPosition(getX(Align.center), getY(Align.center), Align.center)
    }

    override fun sizeChanged() {
        super.sizeChanged()

        ballView.setSize(width, height)
    }

    fun setTitle(title: String) {
        ballView.setTitle(title, level)
    }

    fun setGlowing(glowing: Boolean) {
        ballView.setTimeVisible(glowing)
    }

    fun setSelected(selected: Boolean) {
        ballView.setDateVisible(selected)
        ballView.setTimeVisible(selected)
    }

    /**
     * For example, a ratio of 180 at density 1.5 gives 270.
     */
    fun scaleToScreen(measurement: Float): Float {
        return measurement * Gdx.graphics.density
    }

    abstract fun onDrag(x: Float, y: Float, deltaX: Float, deltaY: Float)
    abstract fun onActivated(x: Float, y: Float)
    abstract fun onDeactivated(x: Float, y: Float)


    fun slideInFromSide(duration: Float) {
        val stage = getStage() ?: return

        // Clearing actions stops an earlier slide from continuing to write offsetX.
        this.clearActions()
        // Example on an 800-wide stage: a centre x of 100 gives offsetX -800 and a target of 800,
        // so start plus delta at percent 1 brings offsetX to 0. A bubble on the right half goes
        // from 800 to 0.
        this.offsetX = if(getX(Align.center) < stage.width / 2)
                -stage.width
                else stage.width

        val targetOffset = when {
            offsetX < 0 -> stage.width
            else -> -stage.width
        }

        addAction(
            WaterBallSlideAction(
                targetOffset,
                duration,
                Interpolation.Elastic(4f, 3f, /*bounces*/ 5, 2f)
            )
        )
    }

    fun circleInFromSide(duration: Float) {
        val stage = getStage() ?: return

        this.clearActions()
        val range = stage.width
        // Unlike slideInFromSide, this leaves offsetX as it is and adds the offset to it. Starting
        // from 0 on the left half of an 800-wide stage, the action ends at -800.
        val offset = if (getX(Align.center) < range / 2) {
            -range
        } else {
            range
        }

        addAction(WaterBallSlideAction(offset, duration, Interpolation.circleIn))
    }

    internal class WaterBallSlideAction(
        private val delta: Float,
        duration: Float,
        interpolation: Interpolation
    ) : TemporalAction() {

        init {
            setDuration(duration)
            setInterpolation(interpolation)
        }

        private var start = 0f

        /**
         * start is read when the action first runs, not when it is built, so delta is always
         * relative to offsetX at that moment.
         */
        override fun begin() {
            val actor = getActor()
            if (actor is WaterBallActor3) start = actor.offsetX
        }

        override fun update(percent: Float) {
            val actor = getActor()

            if (actor is WaterBallActor3) {
                // Each update sets offsetX to the stored start value plus delta * percent.
                actor.offsetX = start + delta * percent
            }
        }
    }

    open fun onAttached() {
        loadBubbleTexture()
    }

    inner class TouchToggleListener(
        halfTapSquareSize: Float,
        tapCountInterval: Float,
        longPressDuration: Float,
        maxFlingDelay: Float
    ) : ActorGestureListener(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay) {
        /**
         * pressed marks a first tap that is still waiting for a second; ResetPressedTask clears it
         * after 0.25s.
         */
        private var pressed: Boolean = false
        private var handled: Boolean = false

        fun setPressed(pressed: Boolean) {
            this.pressed = pressed
        }

        inner class ResetPressedTask : Timer.Task() {
            override fun run() {
                setPressed(false)
            }
        }

        override fun pan(event: InputEvent?, x: Float, y: Float, deltaX: Float, deltaY: Float) {
            onDrag(x, y, deltaX, deltaY)
        }

        // A second tap before the reset task runs counts as activation.
        override fun tap(event: InputEvent?, x: Float, y: Float, count: Int, button: Int) {
            // Trace: the first tap sets pressed, schedules the reset and calls onDeactivated at
            // once, because handled was just set to false. A tap inside 0.25s takes the else
            // branch and calls onActivated.
            if (!pressed) {
                this.pressed = true
                this.handled = false

                Timer.schedule(ResetPressedTask(), 0.25f)

                if (!handled) {
                    onDeactivated(x, y)
                }
            } else {
                this.pressed = false
                this.handled = true

                onActivated(x, y)
            }
        }

        override fun handle(event: Event?): Boolean {
            // Every event is cast to InputEvent, and super.handle does the gesture detection that
            // drives pan and tap.
            when ((event as InputEvent).type) {
                InputEvent.Type.touchDown -> {
                }
                InputEvent.Type.touchUp -> {
                }
                else -> {
                }
            }

            return super.handle(event)
        }
    }

    /**
     * Subclasses call this from their draw, because ballView is not drawn as a child.
     */
    fun drawBallView(batch: Batch, parentAlpha: Float) {
        ballView.draw(batch, parentAlpha)
    }

    fun setDateText(dateText: String) {
        ballView.setDateText(dateText)
    }

    fun setTimeText(timeText: String) {
        ballView.setTimeText(timeText)
    }

    fun setIcon(icon: MainBubbleWidget.BubbleIcon) {
        ballView.setIcon(icon)
    }

    open fun explodeAway(callback: () -> Unit) {
        val stage = parent
        // Moving to the last index draws this bubble above its siblings.
        zIndex = stage.children.size - 1

        val sizes = floatArrayOf(
            Gdx.graphics.height - y,
            y,
            Gdx.graphics.width - x,
            x
        )

        var max = 0f
        for (size in sizes) {
            if (max < size) {
                max = size
            }
        }
        // Example: on a 1080x1920 screen with x=200, y=300 and height 280, the distances are 1620,
        // 300, 880 and 200. The largest, 1620, gives 3240/140 ≈ 23.1.
        val scaleRatio = max * 2f / (this.height.toFloat() / 2f)

        addAction(Actions.scaleTo(scaleRatio, scaleRatio, 0.5f, Interpolation.swingOut))

        // The callback fires at 0.3s, before the 0.5s scale finishes.
        addAction(Actions.delay(0.3f, Actions.run(Runnable { callback.invoke() })))
        ballView.addAction(Actions.fadeIn(0.3f))
    }

    fun dismiss(callback: (() -> Unit)?) {
        DelayGate.instance.pauseFor(200)
        // spawnFrom and callback both run while the actor is still attached; remove() detaches it
        // last.
        explodeTrigger.spawnFrom(this)

        callback?.invoke()

        remove()
    }

    companion object {
        fun getTexturePath(bubbleColor: BubbleColor): String {
            // The when lists every BubbleColor, so adding a color fails to compile until it gets
            // its own path.
            return when (bubbleColor) {
                BubbleColor.Red -> "textures/bubbles/bubble_red_withlight.png"
                BubbleColor.Blue -> "textures/bubbles/bubble_blue_withlight.png"
                BubbleColor.Green -> "textures/bubbles/bubble_green_withlight.png"
                BubbleColor.Yellow -> "textures/bubbles/bubble_yellow_withlight.png"
                BubbleColor.Purple -> "textures/bubbles/bubble_purple_withlight.png"
                BubbleColor.DeepBlue -> "textures/bubbles/bubble_deepblue_withlight.png"
                BubbleColor.Default -> "textures/bubbles/bubble_none_withlight.png"
            }
        }
    }

    /**
     * The height ratio is used twice: as the density-independent side length in level's setter,
     * and as a multiplier in toPixelHeight.
     */
    abstract class WaterLevel {
        abstract fun getHeightRatio(): Float

        fun toScaledHeight(width: Float): Float {
            return GameScreen.sizes.toHeightUnits(toPixelHeight(width))
        }

        fun toPixelHeight(width: Float): Int {
            // Example: WaterLevelMedium with width 1.5 gives 180 × 1.5 = 270.
            return (getHeightRatio() * width).roundToInt()
        }

        object WaterLevelHigh : WaterLevel() {
            override fun getHeightRatio(): Float {
                return 230f
            }
        }

        object WaterLevelMedium : WaterLevel() {
            override fun getHeightRatio(): Float {
                return 180f
            }
        }

        object WaterLevelLow : WaterLevel() {
            override fun getHeightRatio(): Float {
                return 140f
            }
        }
    }
}
