/*
 * Runs the task home screen: a task list with scheduled and unscheduled tabs, a create-task panel,
 * a batch edit panel and a plan panel, all fed by flows from view models. onViewCreated wires the
 * screen. It collects state from TaskHomeViewModel, the activity-scoped TaskActionViewModel and
 * one shared DragDropHelper, and pushes updates into adapters and panels through small listener
 * and collector objects; only then does it start the view model's loader. TaskListAdapter.Listener
 * callbacks handle item gestures: they update selection, navigate to detail or tag screens, or
 * launch complete, delete and drop work. pickDateTime turns the date picker destination into a
 * suspend call, resumed by the shared DateTimePickerViewModel, a dismissal result or cancellation.
 * View-bound collectors run in viewScope and stop with the view, while delete and drop jobs run in
 * viewModelScope.
 */
package com.fensalix.waterapp.feature.task

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fensalix.waterapp.analytics.task.TaskListAnalyzer
import com.fensalix.waterapp.core.R as CoreR
import com.fensalix.waterapp.core.base.BackAwareBaseFragment
import com.fensalix.waterapp.core.base.BaseFragment
import com.fensalix.waterapp.core.base.collectIn
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.core.notification.NotificationChannelManager
import com.fensalix.waterapp.feature.task.databinding.FragmentTaskHomeBinding
import com.fensalix.waterapp.feature.task.databinding.TaskListTabBinding
import common.ActionStateUpdater
import common.AppEvents
import common.AppNotificationChannel
import common.AppSettings
import common.BaseViewModel
import common.BottomInsets
import common.CreatePanelStateUpdater
import common.DateTimePickerViewModel
import common.DateTimeValues
import common.DeleteTaskJob
import common.DragDropHelper
import common.DragStateUpdater
import common.DropPosition
import common.DropTaskJob
import common.EditPanelUpdater
import common.GroupByUpdater
import common.ItemDiffer
import common.NotificationPermissionHelper
import common.NotificationSettingsAction
import common.PanelEndAction
import common.PanelStartAction
import common.ScheduledAdapterUpdater
import common.ScheduledHeaderClickListener
import common.ScheduledItemDiffCallback
import common.ScheduledTaskAdapter
import common.ScheduledTasksCollector
import common.SelectedTasksFlow
import common.TabSelectedCallback
import common.TabTransitionListener
import common.TagItem
import common.TaskActionViewModel
import common.TaskDetailDirection
import common.TaskEventHandler
import common.TaskHomeActionClickListener
import common.TaskHomeDateClickListener
import common.TaskHomeIoLoader
import common.TaskHomePanelClickListener
import common.TaskHomeRootRunnable
import common.TaskHomeStateCollector
import common.TaskHomeViewClickListener
import common.TaskHomeViewModel
import common.TaskHomeViewModelLoader
import common.TaskItem
import common.TaskListAdapter
import common.TaskListClickListener
import common.TaskListHostViewModel
import common.TaskListStateCollector
import common.TaskListsCollector
import common.TaskListsUpdater
import common.TaskNavDirections
import common.UnscheduledTaskAdapter
import common.UnscheduledTasksCollector
import common.bindTaskPlanPanel
import common.confirmDeleteRepeatingTask
import common.getColorCompat
import common.isRepeating
import common.navigateSafely
import common.runWhenReady
import common.showCancelGreatTaskConfirmDialog
import common.showNotificationPermissionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import o.a67
import o.fl
import o.ux6
import org.joda.time.LocalDate
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.coroutines.resume
import kotlin.math.roundToInt

class TaskHomeFragment : BackAwareBaseFragment(false), TaskListAdapter.Listener {
    /**
     * Scoped to this fragment, unlike the next three, which are owned by the activity or the
     * parent fragment. Each lazy getter registers a BaseViewModel once, on first access, and NONE
     * mode assumes main-thread access only.
     */
    val viewModel: TaskHomeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<TaskHomeViewModel>(owner = { ViewModelOwner.from(this) }).also {
            if (it is BaseViewModel) registerViewModel(it)
        }
    }
    /**
     * Owned by the activity, so its state and events are shared with other fragments of the same
     * activity and outlive this fragment's view.
     */
    val taskActionsViewModel: TaskActionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<TaskActionViewModel>(owner = { ViewModelOwner.from(requireActivity()) }).also {
            if (it is BaseViewModel) registerViewModel(it)
        }
    }
    val sharedViewModel: TaskListHostViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<TaskListHostViewModel>(owner = { ViewModelOwner.from(requireParentFragment()) }).also {
            if (it is BaseViewModel) registerViewModel(it)
        }
    }
    /**
     * Owned by the parent fragment, so the date picker destination and pickDateTime exchange date
     * values through this one instance.
     */
    val dateTimeViewModel: DateTimePickerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<DateTimePickerViewModel>(owner = { ViewModelOwner.from(requireParentFragment()) }).also {
            if (it is BaseViewModel) registerViewModel(it)
        }
    }
    val notificationPermissionHelper = NotificationPermissionHelper(AppNotificationChannel.TaskReminder)
    var binding: FragmentTaskHomeBinding by viewLifecycle()
    /**
     * Captured once when the fragment is constructed; it does not change while this instance
     * lives.
     */
    val today: LocalDate = LocalDate.now()
    val settings: AppSettings by inject()
    val dragDropHelper = DragDropHelper()
    /**
     * Lets only task events through; provideEventFilter hands this object to the base class.
     */
    val eventFilter = object : BaseFragment.EventFilter {
        override fun accept(event: AppEvents.Event): Boolean = event is AppEvents.Event.Task
    }
    /**
     * Bottom inset last applied to the guideline; onBottomInsetChanged compares each new inset
     * against it.
     */
    var lastGuidelineEnd = 0
    var bottomSheetEffectHelper: TaskListBottomSheetEffectHelper? = null
    /**
     * Collector of the pending pickDateTime call; starting a new pick cancels it first.
     */
    var pickDateJob: Job? = null
    /**
     * Read in onDestroyView, where it is passed along the ux6 chain for the decor view; while null
     * nothing is done.
     */
    var insetsListener: fl? = null

    /**
     * Screen density times 100, rounded and negated, so the value is in pixels: density 2.75 gives
     * 275, then -275.0.
     */
    val dragOffsetDp: Float
        get() = -(requireContext().resources.displayMetrics.density * 100f).roundToInt().toFloat()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before the view exists and before the reminder collector in
        // onViewCreated calls request.
        notificationPermissionHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTaskHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val listener = insetsListener
        if (listener != null) {
            // The ?. chain skips the call when any step yields null.
            ux6.g(requireActivity().window.decorView)?.a?.d(listener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // views and layout hold the same binding, read before and after super; later code uses
        // them interchangeably.
        val views = binding
        super.onViewCreated(view, savedInstanceState)
        val layout = binding
        // Work launched in viewScope stops with the view, so every new view relaunches all of
        // these collectors.
        viewScope().launch(block = TaskHomeStateCollector(this))

        val editPanel = layout.editPanelLo
        SelectedTasksFlow(viewModel.selection.selectedTasks)
            .onEach(EditPanelUpdater(editPanel))
            .launchIn(viewScope())
        // One listener class serves several views; the integer picks which action it runs for this
        // view.
        editPanel.closeIb.setOnClickListener(TaskHomeViewClickListener(this, 2))
        editPanel.completeTiv.setOnClickListener(TaskHomePanelClickListener(this, 1))
        editPanel.calendarTiv.setOnClickListener(TaskHomeDateClickListener(this, 2))
        editPanel.tagTiv.setOnClickListener(TaskHomeActionClickListener(this, 1))
        editPanel.deleteTiv.setOnClickListener(TaskHomeViewClickListener(this, 3))
        layout.createTaskPanelLo.inputTiv.setOnClickListener(TaskHomePanelClickListener(this, 0))
        viewModel.createPanelState
            .onEach(CreatePanelStateUpdater(this, layout))
            .collectIn(viewLifecycleOwner)

        val createPanel = layout.createTaskPanelLo
        // Light mode takes colors from theme tokens, while dark mode uses fixed ARGB values for
        // the panel, its text and its buttons.
        val isDarkMode = settings.isDarkMode()
        val backgroundColor = if (!isDarkMode) {
            getColorCompat(CoreR.color.token_color_secondaryGray_100)
        } else {
            Color(0xFF223374).toArgb()
        }
        val contentColor = if (!isDarkMode) {
            getColorCompat(CoreR.color.token_color_secondaryGray_700)
        } else {
            Color(0xFF9FB4FF).toArgb()
        }
        // -1 is opaque white
        val buttonContentColor = if (!isDarkMode) -1 else Color(0xFF9FB4FF).toArgb()
        val buttonBackgroundColor = if (!isDarkMode) {
            getColorCompat(CoreR.color.token_color_secondaryGray_600)
        } else {
            Color(0xFF4156A4).toArgb()
        }
        createPanel.root.setBackgroundColor(backgroundColor)
        // On this screen the create panel shows only the date and tag buttons.
        createPanel.backlogBtn.isVisible = false
        createPanel.dateBtn.apply {
            isVisible = true
            setTextColor(buttonContentColor)
            backgroundTintList = ColorStateList.valueOf(buttonBackgroundColor)
            setOnClickListener(TaskHomeDateClickListener(this@TaskHomeFragment, 0))
        }
        createPanel.tagBtn.apply {
            isVisible = true
            compoundDrawableTintList = ColorStateList.valueOf(buttonContentColor)
            backgroundTintList = ColorStateList.valueOf(buttonBackgroundColor)
            setOnClickListener(TaskHomeActionClickListener(this@TaskHomeFragment, 0))
        }
        createPanel.inputTiv.apply {
            setDrawableTint(contentColor)
            setTextColor(contentColor)
        }

        // The plan panel gets the same DragDropHelper as both lists, so all three observe one drag
        // state.
        layout.taskPlanPanelLo.bindTaskPlanPanel(viewScope(), dragDropHelper, viewModel.planPanelState)
        dragDropHelper.dragState
            .onEach(DragStateUpdater(this, layout))
            .collectIn(viewLifecycleOwner)
        // Runs on the IO dispatcher, off the main thread, and is cancelled together with the view.
        viewScope().launch(Dispatchers.IO, block = TaskHomeIoLoader(this))
        taskActionsViewModel.state()
            .onEach(ActionStateUpdater(this, layout))
            .collectIn(viewLifecycleOwner)
        // Posted to the root's message queue, so it runs after onViewCreated returns rather than
        // inside it.
        views.root.post(TaskHomeRootRunnable(0, this, views))
        views.dimView.setOnClickListener(TaskHomeViewClickListener(this, 0))

        val taskList = binding.taskListLo
        taskList.batchEditingIb.setOnClickListener(TaskHomeViewClickListener(this, 1))
        val tab = taskList.tab
        val onTabSelected = TabSelectedCallback(this)
        // The evaluator and the two colors let the transition listener move tab text between dark
        // and light while the tab animates; updateTabs sets the final colors.
        val evaluator = ArgbEvaluator()
        val darkColor = getColorCompat(CoreR.color.token_color_blackAlpha_600)
        val lightColor = getColorCompat(CoreR.color.white)
        tab.root.setTabTransitionListener(
            TabTransitionListener(tab, evaluator, darkColor, lightColor, this, onTabSelected)
        )
        viewScope().launch(block = TaskListStateCollector(this, taskList))

        val unscheduledAdapter = UnscheduledTaskAdapter(dragDropHelper, this)
        taskList.unscheduledTasksRv.adapter = unscheduledAdapter
        taskList.unscheduledTasksRv.layoutManager = TaskListLayoutManager(requireContext())
        val scheduledAdapter = ScheduledTaskAdapter(
            dragDropHelper,
            this,
            ItemDiffer(ScheduledItemDiffCallback(this)),
            TaskListAdapter.DragConfig(3)
        )
        taskList.scheduledTasksRv.adapter = scheduledAdapter
        taskList.scheduledTasksRv.layoutManager = TaskListLayoutManager(requireContext())
        // Each list is attached with its own adapter passed twice, once in each role the helper
        // takes.
        dragDropHelper.attach(taskList.scheduledTasksRv, scheduledAdapter, scheduledAdapter)
        dragDropHelper.attach(taskList.unscheduledTasksRv, unscheduledAdapter, unscheduledAdapter)
        viewScope().launch(block = TaskListsCollector(this, scheduledAdapter, unscheduledAdapter))
        scheduledAdapter.headerClickListener = ScheduledHeaderClickListener(this)
        taskList.backToTodayIb.setOnClickListener(TaskListClickListener(3, taskList))
        taskList.manageTagTiv.setOnClickListener(TaskHomeDateClickListener(this, 1))
        viewModel.taskGroups
            .onEach(TaskListsUpdater(this, scheduledAdapter, unscheduledAdapter))
            .collectIn(viewLifecycleOwner)
        viewScope().launch(block = UnscheduledTasksCollector(this, unscheduledAdapter))
        viewScope().launch(block = ScheduledTasksCollector(this, scheduledAdapter))
        viewModel.scheduledState
            .onEach(ScheduledAdapterUpdater(scheduledAdapter))
            .collectIn(viewLifecycleOwner)
        viewModel.listMode
            .onEach(GroupByUpdater(unscheduledAdapter, scheduledAdapter, this, taskList))
            .collectIn(viewLifecycleOwner)
        taskActionsViewModel.events()
            .onEach(TaskEventHandler(this))
            .launchIn(viewScope())

        // Ask for the notification permission whenever reminder tasks are emitted
        viewScope().launch {
            // Collection is sequential: while the dialog is awaited, later emissions wait. When
            // permission is granted and the channel enabled, the dialog is skipped and request
            // runs at once.
            viewModel.reminderTasks.collect {
                val helper = notificationPermissionHelper
                val context = requireContext()
                if (!(helper.permissionChecker.isGranted(context, "android.permission.POST_NOTIFICATIONS") &&
                        NotificationChannelManager(context).isEnabled(helper.channel, true))
                ) {
                    // Suspends until the dialog calls back; the isActive check keeps a callback
                    // arriving after cancellation from resuming a finished continuation.
                    suspendCancellableCoroutine<Unit> { continuation ->
                        showNotificationPermissionDialog(false) {
                            if (continuation.isActive) {
                                continuation.resume(Unit)
                            }
                        }
                    }
                }
                // Of the three callbacks, only the second does anything: it shows the dialog
                // again, this time with the settings action.
                notificationPermissionHelper.request(
                    this@TaskHomeFragment,
                    {},
                    { showNotificationPermissionDialog(true, NotificationSettingsAction) },
                    {},
                )
            }
        }
        val model = viewModel
        // Started last, after every collector above is running, and in the view model's own scope,
        // so loading is not tied to this view.
        model.scope().launch(block = TaskHomeViewModelLoader(model))
    }

    fun hidePanel(layout: ConstraintLayout) {
        // Slides the panel down by its own height, just out of its resting place; PanelEndAction
        // runs once the animation ends.
        layout.animate().translationY(layout.height.toFloat()).withEndAction(PanelEndAction(2, layout)).start()
    }

    fun showPanel(layout: ConstraintLayout) {
        layout.animate().translationY(0.0f).withStartAction(PanelStartAction(1, layout)).start()
    }

    /**
     * Short month name in the app's locale setting rather than the device default; March gives
     * "Mar" with an English locale.
     */
    fun monthText(date: LocalDate): String = date.monthOfYear().getAsShortText(settings.locale)

    fun updateTabs(tab: TaskListTabBinding, checkedId: Int) {
        val darkColor = getColorCompat(CoreR.color.token_color_blackAlpha_600)
        val lightColor = getColorCompat(CoreR.color.white)
        // Turns the selected tab's text dark and the other light, then jumps the tab's transition
        // to its end. An id that matches neither tab changes nothing.
        if (checkedId == R.id.unscheduled) {
            tab.unscheduledTxt.setTextColor(darkColor)
            tab.scheduledTxt.setTextColor(lightColor)
            tab.root.setTransition(R.id.transition_move_to_unscheduled)
            tab.root.progress = 1.0f
        } else if (checkedId == R.id.scheduled) {
            tab.unscheduledTxt.setTextColor(lightColor)
            tab.scheduledTxt.setTextColor(darkColor)
            tab.root.setTransition(R.id.transition_move_to_scheduled)
            tab.root.progress = 1.0f
        }
    }

    fun updateMonthHeader(showBackToToday: Boolean, monthText: String) {
        val taskList = binding.taskListLo
        // Grouping by tag has no month, so both month controls hide and the arguments go unused.
        if (viewModel.groupBy.value == GroupBy.Tag) {
            taskList.backToTodayIb.isVisible = false
            taskList.monthTxt.isVisible = false
        } else {
            taskList.backToTodayIb.isVisible = showBackToToday
            taskList.monthTxt.isVisible = true
            taskList.monthTxt.text = monthText
        }
    }

    /**
     * Shown and Full each call a different member on controller; a null or other state, or a null
     * controller, does nothing.
     */
    fun updateInsetsForState(state: TaskListBottomSheetEffectHelper.State?, controller: a67?) {
        when (state) {
            TaskListBottomSheetEffectHelper.State.Shown -> controller?.a?.g()
            TaskListBottomSheetEffectHelper.State.Full -> controller?.a?.b()
            else -> Unit
        }
    }

    fun openTaskDetail(
        task: TaskItem,
        isNew: Boolean,
    ) {
        // Recurring tasks open by start time and recurringId rather than task id; recurringId must
        // be non-null here, or !! throws.
        if (task.isRecurring) {
            // Registered before navigating so the detail screen's result reaches this fragment.
            // getLong gives 0 for a missing key, and only a positive origin_task_id leads to
            // ReturnToOriginTask.
            setFragmentResultListener("request_back_to_origin") { resultKey, bundle ->
                if (resultKey == "request_back_to_origin") {
                    bundle.getLong("origin_task_id").takeIf { it > 0L }?.let { originTaskId ->
                        navController().runWhenReady(ReturnToOriginTask(this, originTaskId, isNew))
                    }
                }
            }
            navController().navigateSafely(
                TaskDetailDirection(task.startTime, false, true, task.recurringId!!, null)
            )
        } else {
            navController().navigateSafely(TaskNavDirections.actionToTaskDetail(task.id, isNew))
        }
    }

    override suspend fun onTaskSwipeToComplete(task: TaskItem): Boolean {
        // The swipe waits until the completion call on IO returns, then always reports success.
        withContext(Dispatchers.IO) {
            taskActionsViewModel.completeTask(task)
        }
        return true
    }

    override suspend fun onTaskSwipeToDelete(task: TaskItem): Boolean {
        // Only repeating tasks ask for confirmation; declining returns false as the swipe's
        // result, and nothing is deleted.
        if (isRepeating(task.repeatRule) && !confirmDeleteRepeatingTask(task)) {
            return false
        }
        val model = viewModel
        // Launched without waiting, in viewModelScope, so deletion continues if the view goes away
        // and true is returned before it finishes.
        model.viewModelScope.launch(Dispatchers.IO, block = DeleteTaskJob(model, task))
        return true
    }

    override fun onTaskSelected(task: TaskItem) {
        val selection = viewModel.selection
        // Stores a new value built from the current selection plus the task, then notifies the
        // callback; onTaskUnselected mirrors this with minus and onDeselect.
        selection.selectedTasks.value = selection.current() + task
        selection.callback.onSelect(task.id)
    }

    override fun onTaskClicked(task: TaskItem) {
        openTaskDetail(task, false)
    }

    override fun onTaskDrop(
        groupBy: GroupBy,
        task: TaskItem,
        position: DropPosition?,
        from: TaskItem?,
        to: TaskItem?
    ) {
        val model = viewModel
        // A drop may need a date: this lambda opens the picker in calendar-only mode and resumes
        // on dismissal too.
        val pickDate: suspend (DateTimeValues) -> DateTimeValues = { values ->
            pickDateTime(values, true, true)
        }
        val confirmCancel = this::showCancelGreatTaskConfirmDialog
        // Runs in viewModelScope, but a pick it starts uses viewScope; if the view goes away
        // mid-pick, the job gets the unchanged values back.
        model.viewModelScope.launch(
            block = DropTaskJob(task, position, confirmCancel, pickDate, groupBy, from, to, model)
        )
        // Logged as soon as the job is launched, whatever its outcome.
        get<TaskListAnalyzer>().logTaskDropped(task.id)
    }

    override fun onTaskUnselected(task: TaskItem) {
        val selection = viewModel.selection
        selection.selectedTasks.value = selection.current() - task
        selection.callback.onDeselect(task.id)
    }

    override fun onTagClicked(tag: TagItem) {
        navController().navigateSafely(TaskNavDirections.actionToTagTasks(tagId = tag.id))
    }

    override fun onBottomInsetChanged(state: BottomInsets) {
        val views = binding
        // Updates apply while this fragment is the current destination; elsewhere only a shrinking
        // inset applies. With lastGuidelineEnd 120 on another screen, 80 is applied and stored,
        // while 200 is skipped.
        if (navController().currentDestination?.id == R.id.taskHomeFragment || lastGuidelineEnd > state.bottom()) {
            views.bottomInsetGuideline.setGuidelineEnd(state.bottom())
            lastGuidelineEnd = state.bottom()
        }
    }

    override fun onStatusBarHeightChanged(height: Int) {
        // The height argument is unused; the top inset comes from BaseFragment.windowInsets, or 0
        // while none is stored.
        binding.topInsetGuideline.setGuidelineBegin(BaseFragment.windowInsets.value?.systemWindowInsetTop ?: 0)
    }

    override fun onBackPressed() {
        val helper = bottomSheetEffectHelper
        // Only a Shown sheet is dismissed; Full, any other state or no helper at all finishes the
        // activity.
        if (helper?.state == TaskListBottomSheetEffectHelper.State.Shown) {
            helper?.dismiss()
            return
        }
        requireActivity().finish()
    }

    override fun provideEventFilter(): BaseFragment.EventFilter = eventFilter

    suspend fun pickDateTime(
        values: DateTimeValues,
        isOnlyCalendar: Boolean,
        notifyOnDismiss: Boolean
    ): DateTimeValues = suspendCancellableCoroutine { continuation ->
        dateTimeViewModel.setDateValues(values)
        val bundle = Bundle()
        bundle.putBoolean("is_only_calendar", isOnlyCalendar)
        // setDateValues runs before navigation so the picker destination finds the input values
        // already in the shared view model.
        navController().navigateSafely(R.id.action_set_date_values, bundle)
        // Cancelled before the new job starts, so the old job's completion handler resumes the
        // earlier caller with that caller's own values, never this continuation.
        pickDateJob?.cancel(null)
        pickDateJob = viewScope().launch {
            // The first emission cancels this collector and resumes with the picked values; the
            // completion handler then finds the continuation inactive, so the caller is resumed
            // only once.
            dateTimeViewModel.dateValues.collect { picked ->
                cancel()
                if (continuation.isActive) {
                    continuation.resume(picked)
                }
            }
        }
        // A collector stopped before any pick (the view went away, or a newer pick started)
        // resumes the caller with the unchanged input values, as a dismissed picker does.
        pickDateJob?.invokeOnCompletion {
            if (continuation.isActive) {
                continuation.resume(values)
            }
        }
        // A request_notify_on_dismiss result resumes with the input values. Whichever of the three
        // paths comes first wins, because each checks isActive and a second resume would throw.
        if (notifyOnDismiss) {
            setFragmentResultListener("request_notify_on_dismiss") { _, _ ->
                if (continuation.isActive) {
                    continuation.resume(values)
                }
            }
        }
    }

    /**
     * Every smoothScrollToPosition call uses a TaskListSmoothScroller targeting the given position
     * instead of the default scroller; the state argument is not used.
     */
    class TaskListLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun smoothScrollToPosition(
            recyclerView: RecyclerView,
            state: RecyclerView.State,
            position: Int
        ) {
            val scroller = TaskListSmoothScroller(recyclerView.context)
            scroller.targetPosition = position
            startSmoothScroll(scroller)
        }
    }
}
