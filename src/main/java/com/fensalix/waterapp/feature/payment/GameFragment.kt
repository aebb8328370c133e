/*
 * Hosts the water-ball game view and acts as the bridge between the activity's shared
 * WaterBallViewModel and the game's own view model. LiveData from the shared model is pushed into
 * the game's Rx streams with onNext. Callbacks from the game, received through TaskListener, are
 * routed back to the shared model or to the GameHost activity. onAttach must run first to capture
 * viewModel, host and the preferences. onCreateView builds the game before onActivityCreated and
 * onShowOverdue subscribe to it. onShowCompleted later loads the chests.
 */
package com.fensalix.waterapp.feature.payment

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.fensalix.waterapp.app.MainActivity
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import com.fensalix.waterapp.ui.CoinTextView
import com.fensalix.waterapp.ui.LoadingDialogFragment
import com.fensalix.waterapp.feature.payment.PreferenceManager as ApiClient
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 主畫面遊戲的fragment
 */
class GameFragment : BaseFragment(), TaskListener {

    /**
     * Created on first access, which is the renderer construction in onCreateView, so it needs an
     * attached activity; activity!! throws before attachment.
     */
    private val gameViewModel by lazy {
        val application = activity!!.application
        ViewModelFactory(application, this).get(WaterBallGameViewModel::class.java)
    }

    private val loadingDialogFragment by lazy { LoadingDialogFragment() }

    private val noNetworkDialog by lazy { NetworkIssueDialog() }

    /**
     * Assigned only in onAttach when the activity is a MainActivity; in any other activity,
     * reading it throws for an uninitialized lateinit.
     */
    private lateinit var viewModel: WaterBallViewModel
    lateinit var game: BallGame
    private lateinit var preferenceManager: ApiClient

    private lateinit var rootView: ViewGroup
    /**
     * Mirrors the stored flag once the view is created, and is set true in memory as soon as the
     * tutorial starts. The stored flag is written only when the spotlight overlay finishes.
     */
    private var coachMarkShown: Boolean = false

    /**
     * Assigned only when the activity implements GameHost.
     */
    private lateinit var host:GameHost

    interface GameHost {
        fun onTaskClicked(task:TaskWithTag)
        fun showChests(chests:Array<ShopItem>)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // GAME mode resumes the game and LIST mode pauses it, and each mode also notifies the game
        // view model.
        LiveDataObserver.observe(viewModel.viewMode, this) {
            when (it) {
                WaterBallViewModel.TaskViewMode.GAME -> {
                    game.resume()
                    gameViewModel.onGameMode()
                }
                WaterBallViewModel.TaskViewMode.LIST -> {
                    game.pause()
                    gameViewModel.onListMode()
                }
            } }
        LiveDataObserver.observe(viewModel.taskToast, this) {
            // The pair carries the task for the game event and the message text. The game runs the
            // callback, which refreshes the tasks and then shows the message; runOnUiThread keeps
            // the toast on the main thread whichever thread invokes the callback.
            gameViewModel.gameEvents().onNext(
                BallGame.Event.TaskEvent(it.first) {
                    viewModel.requestRefresh()
                    activity?.runOnUiThread { IconToast.companion.showInfo(context!!, it.second) }
                }
            )
        }
        LiveDataObserver.observe(viewModel.isEditingLiveData(), this) {
            setGamePaused(it)
        }
        LiveDataObserver.observe(viewModel.getSelectedTasks(), this) {
            gameViewModel.checkedTasks().onNext(it)
        }
        LiveDataObserver.observe(viewModel.countLiveData, this) {
            // The two pair values are passed straight to updateCoins; view!! requires the
            // fragment's view to exist when the count changes.
            view!!.findViewById<CoinTextView>(ViewIds.coinTxt).updateCoins(it.first, it.second)
        }
        LiveDataObserver.observe(viewModel.getNetworkError(), this) {
            // Only a true value shows the dialog; false does not dismiss one already shown.
            if(it) { noNetworkDialog.show(fragmentManager!!, null) }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if(activity is MainActivity) {
            viewModel = activity.viewModel
        }
        if(activity is GameHost) {
            host = activity
        }
        // The preference wrapper is rebuilt on every attach from the new activity.
        preferenceManager = ApiClient(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Read before the tasks observer can run, so showCoachMarkIfImportant sees whether the
        // tutorial was already completed earlier.
        coachMarkShown = preferenceManager.getBoolean("is_coach_mark_world_extended_shown", false)
        rootView = inflater.inflate(R.layout.fragment_game, container, false) as ViewGroup

        // A new renderer is built for each view creation, so game exists only after onCreateView;
        // bindViewModel and the observers above depend on it.
        game = WaterBallGameRenderer(context!!, gameViewModel)
        (rootView.findViewById<FrameLayout>(ViewIds.gameLo))
                .addView(createGameView(game))

        return rootView
    }

    /**
     * New users get an empty chest array with no loading. Otherwise the loading dialog stays up
     * until the callback runs, and both outcomes dismiss it and call onChestLoadFinished. On
     * success the chests are shown before that call; on error the toast comes after it.
     */
    override fun onShowCompleted() {

        if (viewModel.isNewUser()) {
            host.showChests(arrayOf())
            return
        }

        loadingDialogFragment.show(fragmentManager!!, null)

        viewModel.loadCollectables(object : WaterBallViewModel.TaskLoadCallback {
            override fun onLoaded(chestList: List<ShopItem>) {
                loadingDialogFragment.dismiss()
                host.showChests(chestList.toTypedArray())
                gameViewModel.onChestLoadFinished()
            }

            override fun onError(errorCode: Int) {
                loadingDialogFragment.dismiss()
                gameViewModel.onChestLoadFinished()
                IconToast.companion.showNotification(context!!, R.string.error_422_unknown_problem,errorCode)
            }

        })
    }

    /**
     * Delegates to the context; when the fragment is detached and context is null, the intent is
     * silently dropped.
     */
    override fun startActivity(intent: Intent) {
        context?.startActivity(intent)
    }

    /**
     * Called from onShowOverdue, and resumes the game after subscribing.
     */
    private fun bindViewModel() {

        LiveDataObserver.observe(viewModel.getCompletionResult(), this) {
            // Completion results are ignored while the user is new.
            if (!viewModel.isNewUser()) {
                gameViewModel.applyCompletionResult(it.first, it.second)
            }
        }
        LiveDataObserver.observe(viewModel.getSortOrder(), this) {
            gameViewModel.sortOrder().onNext(it)
        }
        LiveDataObserver.observe(viewModel.getTasks(), this) { tasks ->
            showCoachMarkIfImportant(tasks)
            // The drained ids are pushed to selectedTasks before the task list, so the selection
            // is already on the game's stream when the new list arrives.
            val currentShownTaskIds = viewModel.drainSelectedTasks()
            gameViewModel.selectedTasks().onNext(currentShownTaskIds)
            gameViewModel.tasks().onNext(tasks)
            // The rainbow only plays when a selection was drained and the list is still empty 500
            // ms later. For example, finishing the last two balls leaves two ids and an empty
            // list, so the rainbow plays; a null list never triggers it.
            if (currentShownTaskIds.isNotEmpty()) {
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val activeBalls = viewModel.getTasks().value
                            if (activeBalls != null && activeBalls.isEmpty()) {
                                playRainbowAnimation()
                            }
                        }
            }
        }
        game.resume()
    }

    /**
     * 播放彩虹動畫
     * 這是清空世界後的動畫
     */
    private fun playRainbowAnimation() {
        // The view is made visible and played, then hidden again in onAnimationEnd.
        rootView.findViewById<LottieAnimationView>(ViewIds.rainbowLottie)
                .setVisibility(View.VISIBLE)
        rootView.findViewById<LottieAnimationView>(ViewIds.rainbowLottie).playAnimation()
        rootView.findViewById<LottieAnimationView>(ViewIds.rainbowLottie)
                .addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        rootView.findViewById<LottieAnimationView>(ViewIds.rainbowLottie).visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }

                })
        // Each play also shows the cleanup toast and reports the RAINBOW analytics event.
        IconToast(context!!, R.string.toast_clean, R.drawable.common_toast_information).show()
        /*Analytics Report Rainbow Animation*/
        Analytics.report(Analytics.Event.RAINBOW)
    }

    /**
     * 啟動放大世界的動畫引導
     */
    private fun showBiggerWorldTutorial() {
        // The spotlight is centered on the screen, so a 1080x1920 screen gives the point (540,
        // 960).
        val screenSize = ScreenUtils.getScreenSize(context!!)
        val tutorialDialog = TutorialDialog(context!!.getString(R.string.tutorial_bigger_world),
                        cancelable = false,
                        dimColor = ContextCompat.getColor(context!!, R.color.dim))

        // host is cast to Activity, so the GameHost must itself be an Activity. The completion
        // flag is persisted only in the overlay's finish callback.
        tutorialDialog.show(host as Activity) {
            CoachMarkOverlay(OverlayConfig.SpotlightConfigBuilder().apply {
                setPosition(Point((screenSize.x / 2f).toInt(), (screenSize.y / 2f).toInt()))
                setTrigger(OverlayConfig.SpotlightTrigger.Slide)
                setTarget(OverlayConfig.SpotlightTarget.TouchAny)
            }.build())
                    .show(host as Activity) {
                        preferenceManager.putBoolean("is_coach_mark_world_extended_shown", true)
                    }
        }
    }

    /**
     * The stored action runs at the end of onShowOverdue and is not cleared, so each later
     * onShowOverdue runs it again until it is replaced.
     */
    fun setPendingAction(action:()->Unit) {
        pendingAction = action
    }

    override fun onTaskClick(task: TaskWithTag) {
        host.onTaskClicked(task)
    }

    private var pendingAction:(() -> Unit)? = null

    /**
     * Order matters here: observers bind first, the new-user guide handler is registered next, and
     * the pending action runs last.
     */
    override fun onShowOverdue() {

        bindViewModel()

        if (viewModel.isNewUser()) {
            // guide flow
            prepareGuide()
            // Each known scene toggles the coin layout on the main looper, then calls finishScene.
            // The branch returns the Boolean from Handler.post, true when the work was queued;
            // unknown scenes return false.
            AnalyticsLogger.registerSceneHandler(object : AnalyticsLogger.SceneHandlerBase("WaterBallGameFragment") {
                override fun onScene(scene: String): Boolean {
                    return when (scene) {
                        "need_more_water" -> {
                            Handler(Looper.getMainLooper()).post {
                                rootView.findViewById<View>(ViewIds.coinLo)
                                        .setVisibility(View.VISIBLE)
                                finishScene(scene)
                            }
                        }
                        "prepare" -> {
                            Handler(Looper.getMainLooper()).post {
                                rootView.findViewById<View>(ViewIds.coinLo).visibility = View.GONE
                                finishScene(scene)
                            }
                        }
                        "explode_ball" -> {
                            Handler(Looper.getMainLooper()).post {
                                rootView.findViewById<View>(ViewIds.coinLo).visibility = View.GONE
                                finishScene(scene)
                            }
                        }
                        else -> false
                    }
                }
            })
        }
        pendingAction?.invoke()
    }

    fun prepareGuide() {
    }

    override fun onSortChange() {
        //如果行事曆有超過上限，給予額外提示
        val activeTaskCount = viewModel.getTasks().value?.size ?: 0
        // Above 30 tasks a toast gives the excess, so 34 tasks shows 4.
        if (activeTaskCount > 30) {
            IconToast(context!!,
                    context!!.getString(R.string.toast_waterball_view_limitation, activeTaskCount - 30))
                    .show()
        }
    }

    override fun onCreateTask() {
        // Creation is blocked for new users and whenever canCreateTask(true) refuses.
        if(viewModel.isNewUser()) { return }
        if (!viewModel.canCreateTask(true)) {
            return
        }
        gameViewModel.createTask()
    }

    /**
     * 若水球重要程度總和超過上限
     * 則顯示放大世界的引導
     */
    private fun showCoachMarkIfImportant(tasks: Collection<TaskWithTag>) {

        // The flag is set before the tutorial opens so later task updates do not start it again.
        // The trigger needs a sum above 14: importances 5, 5 and 5 give 15 and trigger it, while a
        // sum of exactly 14 does not.
        if (coachMarkShown) { return }

        var importanceSum = 0
        tasks.forEach {
            importanceSum += it.importance
        }
        if (importanceSum > 14) {
            coachMarkShown = true
            showBiggerWorldTutorial()
        }
    }

    /**
     * Pausing stops the game, notifies its view model and hides the coin layout; resuming reverses
     * all three.
     */
    private fun setGamePaused(paused: Boolean) {
        if (paused) {
            game.pause()
            gameViewModel.paused().onNext(true)
            rootView.findViewById<View>(ViewIds.coinLo).visibility = View.GONE
        } else {
            game.resume()
            gameViewModel.paused().onNext(false)
            rootView.findViewById<View>(ViewIds.coinLo).visibility = View.VISIBLE
        }
    }

    /**
     * Checked balls are added to the shared selection and unchecked balls are removed from it.
     */
    override fun onTaskCheckedChange(task: TaskWithTag, checked: Boolean) {
        if(checked) {
            viewModel.selectTask(task)
        } else {
            viewModel.deselectTask(task)
        }
    }


    override fun onTaskLongClick(task: TaskWithTag) {
        // A long click adds the ball to the selection and then calls updateSelection.
        viewModel.selectTask(task)
        viewModel.updateSelection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
