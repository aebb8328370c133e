/*
 * Turns a TaskWithTag into its ball's look: updateTask, run at construction and by refresh, picks
 * the water level, bubble colour, label texts and due icon. Taps the base actor reports reach the
 * Listener given to setListener, and the float and wave pushes go straight to the ball's centre
 * body.
 */
package com.fensalix.waterapp.feature.payment

import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/**
 * The ball of one open task: a soft-body ball sized by the task's importance, coloured by its tag
 * and labelled with its title and due date. A tap and a double tap go to the listener.
 */
class TaskWaterBallActor(
    waterBallStage: TaskWaterBallScreen,
    task: TaskWithTag,
    explodeTrigger: WaterExplosionActor.ExplosionSpawner,
    fontGenerator: FontGenerator
) : WaterBallActor2(waterBallStage, explodeTrigger, fontGenerator) {

    var task: TaskWithTag = task
        private set

    private var listener: Listener? = null

    var isSelected: Boolean = false
        @JvmName("isBallSelected") get
        @JvmName("setBallSelected") set(value) {
            field = value
            ballMesh.setState(value, level.getHeightRatio())
        }

    interface Listener {
        fun onBallActivated(actor: TaskWaterBallActor)

        fun onBallTapped(actor: TaskWaterBallActor)
    }

    init {
        updateTask(task)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun updateTask(task: TaskWithTag) {
        this.task = task
        // Importance 3 is high and 2 is medium; anything else, such as 0 or 5, is low.
        val newLevel = when (task.importance) {
            3 -> WaterLevel.WaterLevelHigh
            2 -> WaterLevel.WaterLevelMedium
            else -> WaterLevel.WaterLevelLow
        }
        val color = bubbleColorOf(task.tag.tagColor.name)
        // The ball is rebuilt through onAttached only when the level or colour changed or the
        // actor is not on a stage; the title and date lines below are set every time.
        if (newLevel != level || color != bubbleColor || stage == null) {
            level = newLevel
            bubbleColor = color
            onAttached()
        }
        setTitle(task.title)
        val dueAt = task.dueAt
        if (dueAt != null) {
            setDateText(DateTimeFormat.forPattern("M/d").print(dueAt))
            setTimeText(DateTimeFormat.forPattern("HH:mm").print(dueAt))
            // A due date before today in the device's zone shows Expired, one on today shows
            // Today, and any later one shows no icon.
            val today = LocalDate.now()
            setIcon(when {
                dueAt.toLocalDate().isBefore(today) -> MainBubbleWidget.BubbleIcon.Expired
                dueAt.toLocalDate() == today -> MainBubbleWidget.BubbleIcon.Today
                else -> MainBubbleWidget.BubbleIcon.None
            })
        } else {
            setDateText("")
            setTimeText("")
            setIcon(MainBubbleWidget.BubbleIcon.None)
        }
    }

    fun refresh() = updateTask(task)

    fun setDateTimeVisible(visible: Boolean) = setSelected(visible)

    /** Lays the label out again for the ball's current size. */
    fun invalidate() = sizeChanged()

    fun highlight(onEnd: () -> Unit) {
        addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f),
            Actions.run { onEnd() }))
    }

    fun playTapAnimation(onEnd: () -> Unit) {
        addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f),
            Actions.run { onEnd() }))
    }

    /** Lifts the ball by a push proportional to amplitude. */
    fun startFloating(amplitude: Float) {
        // The impulse is amplitude times radius, so amplitude 2 on a radius-10 ball pushes with
        // 20. Without a ball or centre body nothing is applied.
        ball?.centerBody?.applyLinearImpulse(0f, amplitude * ball!!.radius, ball!!.center.x, ball!!.center.y, true)
    }

    /** Rocks the ball sideways by a push proportional to amplitude. */
    fun startWaving(amplitude: Float) {
        // A ball left of the stage's middle is pushed right and one right of it is pushed left.
        // Off the stage the half-width is 0, so only a negative x pushes right.
        val direction = if (getX() < (stage?.width ?: 0f) / 2) 1f else -1f
        ball?.centerBody?.applyLinearImpulse(direction * amplitude * ball!!.radius, 0f, ball!!.center.x, ball!!.center.y, true)
    }

    override fun onActivated(x: Float, y: Float) {
        listener?.onBallActivated(this)
    }

    override fun onDeactivated(x: Float, y: Float) {
        listener?.onBallTapped(this)
    }

    companion object {
        /**
         * Matches the tag colour name to a BubbleColor, ignoring case; a name with no match gives
         * Default.
         */
        @JvmStatic
        fun bubbleColorOf(tagColorName: String): WaterBallActor3.BubbleColor =
            WaterBallActor3.BubbleColor.values().firstOrNull { it.name.equals(tagColorName, ignoreCase = true) }
                ?: WaterBallActor3.BubbleColor.Default
    }
}
