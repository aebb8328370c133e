/*
 * Holds the Rx subjects shared by the fragment and the game. Fragment-facing methods return the
 * subjects to push into, and the GameViewModel overrides expose the same subjects as read-only
 * streams. Player actions go on to the TaskListener callbacks or to MainActivity's view model.
 * Behavior subjects replay their last value to a late subscriber; publish subjects pass only later
 * values.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import com.fensalix.waterapp.app.MainActivity
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import com.fensalix.waterapp.feature.game.GamePropertyManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The water-ball game's view model: GameFragment feeds it the task list and the main screen's
 * state, the stages read it, and what the player does goes back to the fragment (the callbacks).
 */
class WaterBallGameViewModel(application: Application, private val callbacks: TaskListener) :
    AndroidViewModel(application), GameViewModel {

    /**
     * Starts as an empty list, so a stage that subscribes first sees no balls rather than waiting.
     */
    private val taskSubject = BehaviorSubject.createDefault<List<TaskWithTag>>(emptyList())
    private val ballEvents = PublishSubject.create<BallGame.Event>()
    private val checkedTaskSubject = BehaviorSubject.createDefault<Collection<TaskWithTag>>(emptySet())
    private val completedTaskSubject = PublishSubject.create<Collection<TaskWithTag>>()
    /**
     * Has no start value; atlases() subscribers get nothing until a skin is pushed through
     * sortOrder().
     */
    private val skinSubject = BehaviorSubject.create<Resource.CharacterSkinResource>()
    /**
     * Each pair is a water amount and whether it comes from a completion; only the latest pair is
     * kept.
     */
    private val laneSubject = BehaviorSubject.create<Pair<Int, Boolean>>()
    private val sceneEvents = PublishSubject.create<GameEvents.Event>()
    private val gameEventBus = GameEvents()
    private var gameScene: WaterBallGameRenderer.GameScene? = null

    override val tasks: Observable<List<TaskWithTag>> = taskSubject
    override val events: Observable<BallGame.Event> = ballEvents
    override val isSelectMode: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val selectedTasks: Observable<Collection<TaskWithTag>> = checkedTaskSubject
    override val highlightedTasks: Observable<Collection<TaskWithTag>> = completedTaskSubject
    /**
     * The same subject as isSelectMode and paused(), so one push switches select mode, the paused
     * value and the date-time labels together.
     */
    override val isDateTimeVisible: Observable<Boolean> = isSelectMode

    fun tasks(): Subject<List<TaskWithTag>> = taskSubject

    fun gameEvents(): Subject<BallGame.Event> = ballEvents

    fun checkedTasks(): Subject<Collection<TaskWithTag>> = checkedTaskSubject

    /** Tasks just completed: their balls flash and show the coin gain. */
    fun selectedTasks(): Subject<Collection<TaskWithTag>> = completedTaskSubject

    fun sortOrder(): Subject<Resource.CharacterSkinResource> = skinSubject

    fun paused(): Subject<Boolean> = isSelectMode

    fun getGameEvents(): GameEvents = gameEventBus

    fun isOnboarding(): Boolean = Features.isFirstLaunch()

    fun setGameScene(scene: WaterBallGameRenderer.GameScene?) {
        gameScene = scene
    }

    /** The game is ready: the fragment binds its observers and resumes it. */
    fun onGameCreated() = callbacks.onShowOverdue()

    /**
     * Tilt(true) goes to events() subscribers; onListMode sends Tilt(false).
     */
    fun onGameMode() = sceneEvents.onNext(GameEvents.Event.Tilt(true))

    fun onListMode() = sceneEvents.onNext(GameEvents.Event.Tilt(false))

    /**
     * Same as showBall; both push the pair into lanes().
     */
    fun applyCompletionResult(waterAmount: Int, fromCompletion: Boolean) = showBall(waterAmount, fromCompletion)

    fun showBall(waterAmount: Int, fromCompletion: Boolean) = laneSubject.onNext(Pair(waterAmount, fromCompletion))

    /**
     * Pushes an empty list, which looks to tasks subscribers as if every task was removed.
     */
    fun removeAllBalls() = taskSubject.onNext(emptyList())

    fun onChestLoadFinished() = sceneEvents.onNext(GameEvents.Event.Reset)

    /** Asks the onboarding for the task-creation step. */
    fun createTask() = AnalyticsLogger.trigger("create_task")

    override fun activateTask(task: TaskWithTag) {
        ((callbacks as? Fragment)?.activity as? MainActivity)?.viewModel?.completeTask(task)
    }

    override fun onTaskTapped(task: TaskWithTag) = callbacks.onTaskClick(task)

    override fun setTaskSelected(task: TaskWithTag, selected: Boolean) = callbacks.onTaskCheckedChange(task, selected)

    override fun onWorldEndReached() = callbacks.onSortChange()

    /** On the main thread, where the game's frames run (the theme may be saved on a worker). */
    override fun themes(): Observable<Resource.ThemeResource> =
        GamePropertyManager.INSTANCE.themeSubject.observeOn(AndroidSchedulers.mainThread())

    override fun atlases(): Observable<Resource.CharacterSkinResource> = skinSubject

    override fun lanes(): Observable<Pair<Int, Boolean>> = laneSubject

    override fun events(): Observable<GameEvents.Event> = sceneEvents

    override fun startGame() = sceneEvents.onNext(GameEvents.Event.Start)

    /**
     * The water amount of the last lane pair, or 0 before showBall has ever run.
     */
    override fun getTouchCount(): Int = laneSubject.value?.first ?: 0

    override fun requestDive() = callbacks.onShowCompleted()
}
