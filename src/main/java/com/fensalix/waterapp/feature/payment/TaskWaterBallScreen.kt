/*
 * Shows up to 30 tasks as water-ball actors on a libGDX stage that is drawn into an offscreen
 * buffer. Rx subscriptions made during construction push the view model's task list, events,
 * selection, highlight and date-visibility streams into a map of balls keyed by task id.
 * syncTaskBalls keeps that map matching the task list and sets the world height from task
 * importance, while ball taps and activations call back into the view model. The nested
 * CameraZoomController turns pinch gestures into a target camera z clamped to the world height,
 * and draw advances that zoom each frame before rendering.
 */
package com.fensalix.waterapp.feature.payment

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2 as NoOpHolder
import com.badlogic.gdx.scenes.scene2d.Group as ActorGroup
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions as ActorActions
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener as GestureListener
import com.badlogic.gdx.utils.viewport.ExtendViewport as StageViewport
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import io.reactivex.disposables.CompositeDisposable
import com.fensalix.waterapp.feature.game.GamePropertyManager
import kotlin.math.max
import kotlin.math.min

/**
 * Displays the user's tasks as water balls on the screen.
 */
class TaskWaterBallScreen(
    val viewModel: GameViewModel,
    val assets: AssetLoader,
    val world: WaterBallWorld,
    val screenRenderer: OffscreenBuffer,
    viewportWidth: Float,
    viewportHeight: Float
) : GameStage(StageViewport(viewportWidth, viewportHeight)), TaskWaterBallActor.Listener {
    /**
     * Task id to its ball; only syncTaskBalls adds or removes entries, so it mirrors the children
     * of waterBallGroup.
     */
    private val waterBallMap = HashMap<Long, TaskWaterBallActor>()
    private val waterBallGroup = ActorGroup()
    private val overlay = Overlay(viewportWidth, viewportHeight)
    private val inputState = WaterExplosionActor()
    private val textureCache = FontGenerator()
    private val disposables = CompositeDisposable()
    /**
     * A new spawner is created from inputState on every read, so each ball built in one call gets
     * its own value.
     */
    val selectionState get() = inputState.createSpawner()

    /**
     * Pinch zoom hitting the world top tells the view model, and every animated zoom step passes
     * the target z to inputState.
     */
    private val cameraController = CameraZoomController(camera, world, object : CameraZoomController.CameraZoomListener {
        override fun onZoomLimit() {
            viewModel.onWorldEndReached()
        }

        override fun onZoomChanged(zoom: Float) {
            inputState.onCameraMoved(zoom)
        }

    })

    init {
        // Actors are added before the camera listener and bindings, so the first task emission
        // already has waterBallGroup on the stage.
        addInputProcessors()
        addListener(cameraController)
        bindViewModel()
    }

    override fun draw() {
        // Advancing the zoom before super.draw means this frame renders with the updated camera
        // position.
        cameraController.applyZoom(Gdx.graphics.deltaTime)
        //renders to the screenRenderer's buffer instead of the screen!
        screenRenderer.bind()
        // Bind and unbind must wrap super.draw so all stage actors land in screenRenderer's
        // buffer.
        super.draw()
        screenRenderer.unbind()
    }

    override fun dispose() {
        super.dispose()
        // Disposing the Rx subscriptions stops later emissions from touching balls or the font
        // cache after the stage is gone.
        disposables.dispose()
        textureCache.dispose()
    }

    private fun bindViewModel() {
        disposables.add(RxBindings.bind(viewModel.tasks) {
            syncTaskBalls(it)
        })
        disposables.add(RxBindings.bind(viewModel.events) {
            handleViewEvent(it)
        })
        disposables.add(RxBindings.bind(viewModel.isSelectMode) {
            overlay.setSelectMode(it)
        })
        // Each ball does a linear search of the selected list, so a ball whose task is absent is
        // set back to unselected.
        disposables.add(RxBindings.bind(viewModel.selectedTasks) { selectedTasks ->
            waterBallMap.values.forEach {
                //Set the ball to 'selected' state if its task is found within the selected tasks
                it.isSelected = selectedTasks.firstOrNull { tag ->
                    tag.id == it.task.id
                } != null
            }
        })
        disposables.add(RxBindings.bind(viewModel.highlightedTasks) { tasks ->
            tasks.map {
                // Ids with no ball give null and are skipped by the safe call below.
                waterBallMap[it.id]
            }.forEach { ball ->
                ball?.highlight {
                    showRestoreHint(ball)
                }
            }
        })
        disposables.add(RxBindings.bind(viewModel.isDateTimeVisible) { isDateTimeVisible ->
            waterBallMap.values.forEach {
                it.setDateTimeVisible(isDateTimeVisible)
                // Invalidate after the flag change so the ball redraws its text with the new
                // visibility.
                it.invalidate()
            }
        })
    }

    override fun onBallActivated(actor: TaskWaterBallActor) {
        // In select mode activation does nothing; selection is handled in onBallTapped.
        if (viewModel.isSelectMode.value != true) {
            viewModel.activateTask(actor.task)
            // The coin actor appears only for tasks not yet restored and while the global water
            // amount is 6 or less, the same test showRestoreHint uses.
            if (!actor.task.isRestored && GamePropertyManager.INSTANCE.waterAmount <= 6) {
                CoinGainActor(
                    NoOpHolder(
                        actor.getX(1), actor.getY(1)
                    )
                ).let(::addActor)
            }
        }
    }

    private fun addInputProcessors() {
        // Scene2d draws children in the order added and hit-tests the last first, so balls sit
        // above the overlay, which sits above inputState.
        addActor(inputState)
        addActor(overlay)
        addActor(waterBallGroup)
    }

    /**
     * Adds a new water ball on this screen with the given params.
     */
    @JvmOverloads
    fun addWaterBall(
        position: NoOpHolder,
        radius: Float = 180f * Gdx.graphics.density,
        waterBallColor: WaterBallActor3.BubbleColor = WaterBallActor3.BubbleColor.Blue,
        title: String = ""
    ): WaterBallActor {
        // The ball shares this screen's font cache and a fresh selectionState value.
        val actor = WaterBallActor(
            this,
            position,
            radius,
            waterBallColor,
            title,
            selectionState,
            textureCache
        )
        addActor(actor)
        return actor
    }

    /**
     * Shown when a highlight animation finishes, at the ball's position read with alignment 1
     * (centre).
     */
    private fun showRestoreHint(ball: TaskWaterBallActor) {
        if (!ball.task.isRestored && GamePropertyManager.INSTANCE.waterAmount <= 6) {
            CoinGainActor(
                NoOpHolder(
                    ball.getX(1),
                    ball.getY(1)
                )
            ).let(::addActor)
        }
    }

    override fun onBallTapped(actor: TaskWaterBallActor) {
        if (viewModel.isSelectMode.value == true) {
            // Toggles selection by sending the opposite of the ball's current state; the ball
            // itself updates when selectedTasks emits.
            viewModel.setTaskSelected(actor.task, !actor.isSelected)
        } else {
            // Outside select mode the view model is told only after the tap animation ends.
            actor.playTapAnimation {
                viewModel.onTaskTapped(actor.task)
            }
        }
        ScreenLogger.Event.log(ScreenLogger.Event.TAP_WATER_BALL)
    }

    private fun updateWaterLevel(tasks: List<TaskWithTag>) {
        // Importance 1, 2 and 3 weigh 1.3, 3.0 and 4.0; anything else adds nothing.
        val currentWaterLevel = tasks.map {
            when (it.importance) {
                1 -> 1.3
                2 -> 3.0
                3 -> 4.0
                else -> 0.0
            }
        }.sum()
        // Above 14 the world grows in proportion, e.g. importances 3,3,3,2,2 sum to 18, giving
        // spec height times 18/14, about 1.29; at 14 or below the spec height is kept.
        if (currentWaterLevel > 14) world.worldHeight =
            world.spec.worldHeight * (currentWaterLevel.toFloat() / 14)
        else world.worldHeight = world.spec.worldHeight
    }

    private fun spawnTaskBall(task: TaskWithTag, onEnd: () -> Unit) {
        // The ball starts at the stage centre with radius equal to the stage width.
        val ball = addWaterBall(
            NoOpHolder(
                width / 2,
                height / 2
            ),
            width,
            TaskWaterBallActor.bubbleColorOf(task.tag.tagColor.name),
            task.title
        )

        addActor(ball)

        // Over 0.5 s the ball moves so its centre is 20 density-scaled pixels below the top, fades
        // out and shrinks, then is dismissed and onEnd runs.
        val actions = ActorActions.sequence(
            ActorActions.parallel(
                ActorActions.moveToAligned(
                    width / 2,
                    height - (20f * Gdx.graphics.density),
                    1,
                    0.5f
                ),
                ActorActions.alpha(
                    0f,
                    0.5f
                ),
                (WaterBallActor3.WaterLevel.WaterLevelLow.toPixelHeight(Gdx.graphics.density) / width).let {
                    // Scale is the low water level's pixel height divided by the stage width, so
                    // the final size tracks that level height.
                    ActorActions.scaleTo(
                        it,
                        it,
                        0.5f
                    )
                }
            ), ActorActions.run(
                Runnable {
                    ball.dismiss(null)
                    onEnd()
                }
            )
        )

        ball.addAction(actions)
    }

    private fun syncTaskBalls(tasks: List<TaskWithTag>) {
        /**
         * Delete balls whose underlying tasks have been deleted
         * Add balls for those that don't already have one
         * Refresh details for tasks that already have their balls on the screen
         */
        val taskIds = tasks.take(taskLimit).map { it.id }
        // Balls whose task was removed, or fell beyond the first 30, are dropped.
        val deleteIds = waterBallMap.keys.filter { it !in taskIds }

        deleteIds.map {
            waterBallMap.remove(it)
        }.forEach {
            it?.run {
                // The ball is removed from the group as well as disposed, so the group keeps only
                // live TaskWaterBallActor children.
                waterBallGroup.removeActor(this)
                this.dispose()
            }
        }

        // Only the first taskLimit tasks (30) get a ball, the same cut the deletion above uses.
        val limitedTasks = if (tasks.size > taskLimit) {
            tasks.subList(0, taskLimit)
        } else {
            tasks
        }

        val addTasks = limitedTasks.filter { tag ->
            tag.id !in waterBallMap.keys
        }

        addTasks.forEach {
            TaskWaterBallActor(this, it, selectionState, textureCache).let { ball ->
                waterBallGroup.addActor(ball)
                waterBallMap[it.id] = ball
            }
        }

        limitedTasks.forEach {
            // The non-null assertion holds because every limited task either had a ball or got one
            // in the loop above.
            waterBallMap[it.id]!!.run {
                invalidate()
                updateTask(it)
                // The listener is set again on every sync, for old and new balls alike.
                setListener(this@TaskWaterBallScreen)
            }
        }

        // Only the limited list counts, so tasks past 30 never raise the world height.
        updateWaterLevel(limitedTasks)
    }

    private fun handleViewEvent(event: BallGame.Event) {
        when (event) {
            is BallGame.Event.TaskEvent -> spawnTaskBall(event.task, event.onEnd)
            is BallGame.Event.Spawn -> spawnTaskBall(event.task, event.onEnd)
            is BallGame.Event.Drag -> if (event.isDragging) {
                // While dragging the balls float at half amplitude; on release they wave at 0.3.
                updateBallFloats(amplitude = 0.5f)
            } else {
                updateBallWaves(amplitude = 0.3f)
            }
            is BallGame.Event.Reset -> updateBallFloats(amplitude = 1f)
            is BallGame.Event.Impact -> updateBallWaves(amplitude = 1f)
        }
    }

    /**
     * Casts every child, which holds only because syncTaskBalls is the sole code adding to
     * waterBallGroup.
     */
    fun updateBallFloats(amplitude: Float) = waterBallGroup.children.forEach {
        (it as TaskWaterBallActor).startFloating(amplitude)
    }

    fun updateBallWaves(amplitude: Float) = waterBallGroup.children.forEach {
        (it as TaskWaterBallActor).startWaving(amplitude)
    }

    fun hideWaterBalls() = waterBallGroup.setVisible(false)

    fun showWaterBalls() = waterBallGroup.setVisible(true)

    fun updateWaterBalls() {
        waterBallMap.values.forEach { it.refresh() }
    }

    companion object {
        /**
         * Read by both the deletion cut and the limited list in syncTaskBalls.
         */
        val taskLimit: Int
            get() = 30
    }

    /**
    - Determines the camera's max view limit
    - Prevents the camera from moving beyond that limit
    - Applies smooth zooming on the given camera for pinch gestures
     **/
    class CameraZoomController(
        private val camera: Camera,
        private val world: WaterBallWorld,
        private val listener: CameraZoomListener
    ) : GestureListener() {
        /**
         * Lowest z is half the viewport height, e.g. 400 for an 800-high viewport.
         */
        private val minZoom = camera.viewportHeight / 2f
        private val maxZoom
            get() = world.worldHeight * ScreenMetrics.INSTANCE.pixelsPerUnit - (camera.viewportHeight / 2)
        private var zoomLimitHit = false
        private var isZooming = false
        private var zoomElapsed = 0f
        private var startZoom = minZoom
        private var targetZoom = minZoom
        private var pinchInitDistance = -1f
        private var pinchStartZoom = minZoom

        /**
         * Applies the upper clamp first, then the lower, so if maxZoom is below minZoom the result
         * is minZoom.
         */
        fun clampZoom(cameraZ: Float): Float = max(min(cameraZ, maxZoom), minZoom)

        fun clampCamera(cameraZ: Float) {
            // min in clampZoom returns maxZoom exactly, so equality works and onZoomLimit fires
            // once per arrival until z drops below the limit again.
            if (cameraZ == maxZoom && !zoomLimitHit) {
                zoomLimitHit = true
                listener.onZoomLimit()
            } else if (cameraZ < maxZoom) {
                zoomLimitHit = false
            }
        }

        override fun pinch(
            event: InputEvent,
            initialPointer1: NoOpHolder,
            initialPointer2: NoOpHolder,
            pointer1: NoOpHolder,
            pointer2: NoOpHolder
        ) {
            // These are the distances between the two pointers. If the pointers move 10 px closer,
            // the target z grows by 10 from the z at the start of the pinch.
            val distanceInit = initialPointer1.dst(initialPointer2)
            val distanceNow = pointer1.dst(pointer2)
            // The initial distance stays fixed within one pinch, so a new value marks a new
            // gesture and the current z becomes its base.
            if (distanceInit != pinchInitDistance) {
                pinchInitDistance = distanceInit
                pinchStartZoom = camera.position.z
            }

            // Calculate the target zoom and apply limits
            targetZoom = clampZoom(pinchStartZoom + distanceInit - distanceNow)

            // Reset zooming state and initiate zoom
            clampCamera(targetZoom)
            // Each pinch event restarts the animation from where the camera is now, so targets
            // that keep changing are followed smoothly.
            startZoom = camera.position.z
            zoomElapsed = 0f
            isZooming = true
        }

        /**
         * Applies the camera zoom animation over time.
         *
         * This should be called each frame to make sure that the camera zoom gradually
         * animates to the target zoom level over a specified zoom duration.
         *
         * @param deltaTime The time elapsed since the last frame, used to increment
         *                  the zoom progress.
         */
        fun applyZoom(deltaTime: Float) {
            if (isZooming) {
                zoomElapsed += deltaTime
                // With the 0.4 s duration, a frame at 0.2 s elapsed gives progress 0.5, and the
                // smooth curve lands halfway between start and target.
                var progress: Float = zoomElapsed / zoomDuration
                if (progress >= 1) {
                    progress = 1f
                    // Clamping to 1 puts the camera exactly on the target before animation stops.
                    isZooming = false
                }
                camera.position.z = Interpolation.smooth.apply(startZoom, targetZoom, progress)
                camera.update()
                // The target rather than the current z is reported, so listeners see the final
                // value on every frame.
                listener.onZoomChanged(targetZoom)
            }
        }

        interface CameraZoomListener {
            /** the user has attempted to move the camera to the border of the [WaterBallWorld] */
            fun onZoomLimit()

            /** the camera's zoom target has changed to [zoomProgress] */
            fun onZoomChanged(zoomProgress: Float)
        }

        private companion object {
            private const val zoomDuration = 0.4f
        }
    }
}
