/*
 * Shows a task editor that creates, edits or views a completed task, using one MotionLayout whose
 * constraint sets (mini, full, add tag, invisible) act as screens. The navigation arguments pick
 * the view model's Mode. Task flows from the view model fill the views, and text edits, checklist
 * taps and date values go back through update calls. Each finished transition is pushed on
 * stateStack, which drives back handling. Leaving always goes through the invisible set, whose
 * completion pops the navigation back stack.
 */
package com.fensalix.waterapp.feature.task.edit

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.whenResumed
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.R as MaterialR
import com.fensalix.waterapp.analytics.task.TaskEditAnalyzer
import com.fensalix.waterapp.core.AppSettings
import com.fensalix.waterapp.core.R as CoreR
import com.fensalix.waterapp.core.base.BackAwareBaseFragment
import com.fensalix.waterapp.core.base.BaseViewModel
import com.fensalix.waterapp.core.base.KeyboardState
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.core.util.EventObserver
import com.fensalix.waterapp.core.util.getColor
import com.fensalix.waterapp.core.util.hideKeyboard
import com.fensalix.waterapp.core.util.showConfirmDialog
import com.fensalix.waterapp.core.util.showKeyboard
import com.fensalix.waterapp.feature.task.R
import com.fensalix.waterapp.feature.task.databinding.FragmentTaskEditBinding
import com.fensalix.waterapp.feature.task.edit.TaskEditViewModel.Mode
import com.fensalix.waterapp.ui.SpaceItemDecoration
import com.fensalix.waterapp.ui.TextImageView
import com.fensalix.waterapp.ui.themeColor
import java.util.Stack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class TaskEditFragment : BackAwareBaseFragment(false) {
  private var dateValuesFlow: DateValuesFlow? = null
  /**
   * Set by the checklist adapter's callback with the tapped row; focusedItemFlow sends it once,
   * when that flow is collected.
   */
  private var saveCallback: FocusedChecklistItemPosition? = null

  private val analyzer: TaskEditAnalyzer by inject()
  private val args by lazy { TaskEditFragmentArgs.fromBundle(requireArguments()) }
  /**
   * Built on first access from the arguments: creating gives Create, where a reminderTime of 0 or
   * less becomes null. Completed requires completedTime to be non-null or the !! throws. Anything
   * else opens Edit.
   */
  private val viewModel: TaskEditViewModel by lazy(LazyThreadSafetyMode.NONE) {
    getViewModel<TaskEditViewModel>(
      owner = { ViewModelOwner.from(this) },
      parameters = {
        val mode = when {
          args.isCreating -> Mode.Create(args.dueDate, args.reminderTime.takeIf { it > 0L })
          args.isCompleted -> Mode.Completed(args.taskId, args.completedTime!!)
          else -> Mode.Edit(args.taskId, args.expanded)
        }
        parametersOf(mode)
      },
    ).also { if (it is BaseViewModel) registerViewModel(it) }
  }
  /**
   * Resolved with the parent fragment as owner, so it is shared with anything else that resolves
   * it from the same parent.
   */
  private val navViewModel: TaskNavViewModel by lazy(LazyThreadSafetyMode.NONE) {
    getViewModel<TaskNavViewModel>(owner = { ViewModelOwner.from(requireParentFragment()) })
      .also { if (it is BaseViewModel) registerViewModel(it) }
  }
  private var binding: FragmentTaskEditBinding by viewLifecycle()
  private val settings: AppSettings by inject()

  // UI states
  private val focusedItemFlow by lazy {
    channelFlow<FocusedChecklistItemPosition> {
      saveCallback?.let { send(it) }
    }
  }
  /**
   * History of constraint set ids. Transition completion and the tag button push onto it, and
   * popConstraintState pops from it.
   */
  private val stateStack: Stack<Int> = Stack()

  /**
   * The guideline is updated in every constraint set, not just the current one, so a later
   * transition keeps the keyboard offset.
   */
  override fun onKeyboardStateUpdate(state: KeyboardState) {
    with(binding) {
      // The bottom inset guideline follows the keyboard height only while this page is on top
      root.constraintSetIds.forEach { id ->
        root.getConstraintSet(id).getConstraint(bottomInsetGuideline.id)?.layout?.let {
          // Example: an 800 px keyboard with this destination current puts the guide at 800; with
          // another destination on top it goes to 0.
          it.guideBegin = if (navController.currentDestination?.id == R.id.taskEditFragment) {
            state.height
          } else {
            0
          }
        }
      }
      root.requestLayout()
      // Keyboard events are posted on the main dispatcher, within the view scope.
      viewScope.launch(Dispatchers.Main) {
        when (state) {
          is KeyboardState.Shown -> eventBus.post(KeyboardShownEvent(state.height))
          KeyboardState.Hidden -> eventBus.post(KeyboardHiddenEvent)
        }
      }
      // In quick mode, dismissing the keyboard counts as saving. performClick runs the save button
      // listener, which calls onSaveClick.
      if (viewModel.isQuickMode && state is KeyboardState.Hidden) {
        saveIb.performClick()
      }
      if (state is KeyboardState.Hidden) {
        root.clearFocus()
      }
    }
  }

  override fun onKeyboardHeightChanged(height: Int) {
    // Applies the keyboard height as bottom padding on the root, separately from the guideline
    // offset above.
    binding.root.setPadding(0, 0, 0, height)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = FragmentTaskEditBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onStop() {
    super.onStop()
    // Closes the soft keyboard whenever the fragment stops.
    hideKeyboard()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(binding) {
      toolbarCompose.setContent {
        TaskEditToolbar(onCloseClick = { handleBackNavigation() })
      }

      if (args.dimBackground) {
        root.setBackgroundColor(
          this@TaskEditFragment.getColor(CoreR.color.token_color_blackAlpha_600),
        )
      }

      with(binding.root) {
        // Exactly one entry transition is active: creation starts from the mini set, and other
        // modes start from the invisible set.
        getTransition(R.id.transition_mini_to_full).isEnabled = viewModel.mode is Mode.Create
        getTransition(R.id.transition_invisible_to_full).isEnabled = viewModel.mode !is Mode.Create

        // Loading runs in parallel with the collectors below. The constraint set flow moves the
        // layout to whichever set the view model asks for.
        viewScope.launch { viewModel.load() }
        viewScope.launch {
          // Scrolls the checklist to the row held in saveCallback when this collection starts.
          focusedItemFlow.collect { binding.fullContentLo.checklistRv.scrollToPosition(it.position) }
        }
        viewScope.launch {
          viewModel.constraintSetId.collect { transitionToState(it) }
        }
      }

      viewScope.launch {
        // setTextKeepState keeps the cursor position while the title is rewritten from each task
        // emission.
        viewModel.task.filterNotNull().collect { titleEdt.setTextKeepState(it.title) }
      }
      viewScope.launch {
        viewModel.task.filterNotNull().collect { fullContentLo.noteEdt.setTextKeepState(it.note) }
      }

      // Checklist
      val checklistAdapter = ChecklistAdapter { position ->
        saveCallback = FocusedChecklistItemPosition(position, requestToShowKeyboard = true)
      }
      // The adapter lays rows out vertically with a fixed gap from the checklist_item_space
      // dimension between items.
      fullContentLo.checklistRv.adapter = checklistAdapter
      fullContentLo.checklistRv.layoutManager = LinearLayoutManager(requireContext())
      fullContentLo.checklistRv.addItemDecoration(
        SpaceItemDecoration(requireContext().resources.getDimensionPixelSize(R.dimen.checklist_item_space)),
      )
      viewScope.launch {
        viewModel.task.filterNotNull().collect { checklistAdapter.submitList(it.checklist) }
      }
      fullContentLo.addChecklistTiv.setOnClickListener { viewModel.addChecklistItem() }

      moreIb.setOnClickListener { root.transitionToState(R.id.constraint_set_full) }
      tag.root.setOnClickListener {
        // The tag set is pushed before the transition starts. On completion it already equals the
        // top, so it is not pushed twice.
        stateStack.push(R.id.constraint_set_add_tag)
        root.transitionToState(R.id.constraint_set_add_tag)
      }

      // The mini layout shows only the checklist size, e.g. "3" for three items.
      viewModel.task.filterNotNull()
        .onEach { miniChecklistCountTiv.text = it.checklist.size.toString() }
        .launchIn(viewScope)
      viewScope.launch {
        viewModel.task.filterNotNull().collect { completeTiv.applyTintState(it.isCompleted) }
      }

      // Action buttons
      completeTiv.setOnClickListener { viewModel.toggleComplete() }
      restoreTiv.setOnClickListener { viewModel.restore() }
      deleteTiv.setOnClickListener { viewModel.delete() }

      root.setTransitionListener(object : MotionLayout.TransitionListener {
        override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) = Unit

        override fun onTransitionChange(
          motionLayout: MotionLayout?,
          startId: Int,
          endId: Int,
          progress: Float,
        ) = Unit

        override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
          // Pushes only when the finished set differs from the top, so repeated completions of the
          // same set do not stack up.
          if (stateStack.isEmpty() || stateStack.peek() != currentId) {
            stateStack.push(currentId)
          }
          onConstraintSetChanged(this@TaskEditFragment, currentId)
          // Reaching the invisible set is the last step of every exit path through
          // showInvisibleState.
          if (currentId == R.id.constraint_set_invisible) {
            finishEditing()
          }
        }

        override fun onTransitionTrigger(
          motionLayout: MotionLayout?,
          triggerId: Int,
          positive: Boolean,
          progress: Float,
        ) = Unit
      })

      saveIb.setOnClickListener { onSaveClick() }

      titleEdt.apply {
        // Caps the title at 250 characters. The keyboard's send action saves instead of inserting
        // a line.
        filters = arrayOf(InputFilter.LengthFilter(250))
        imeOptions = EditorInfo.IME_ACTION_SEND
        setOnEditorActionListener { _, actionId, _ ->
          if (actionId == EditorInfo.IME_ACTION_SEND) {
            onSaveClick()
            true
          } else {
            false
          }
        }
      }
      titleEdt.doAfterTextChanged { viewModel.updateTitle(it.toString()) }

      viewScope.launch {
        viewModel.task.filterNotNull().collect { miniDueDateTiv.text = it.dueDateText }
      }

      // Date related views open the date picker
      arrayOf<View>(
        dueDateIb,
        miniDueDateTiv,
        miniReminderTiv,
        miniRepeatTiv,
        fullContentLo.dueDateTiv,
        fullContentLo.reminderTiv,
        fullContentLo.repeatTiv,
      ).forEach {
        // All seven date views share one action that opens the date picker.
        it.setOnClickListener { viewModel.openDatePicker() }
      }

      viewScope.launch {
        viewModel.task.filterNotNull().collect { miniReminderTiv.applyTintState(it.reminder != null) }
      }

      fullContentLo.noteEdt.doAfterTextChanged { viewModel.updateNote(it.toString()) }
      // Focusing the note expands the layout to the full set.
      fullContentLo.noteEdt.setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) root.transitionToState(R.id.constraint_set_full)
      }

      shadowTranslucent.setOnClickListener { handleBackNavigation() }
      backOriginBtn.root.setOnClickListener { popConstraintState() }

      // Mode visibility is written into every constraint set so transitions do not undo it.
      // Completed tasks hide save and show the translucent shadow and back button; other modes
      // hide those two.
      root.constraintSetIds.forEach { id ->
        root.getConstraintSet(id).apply {
          if (viewModel.mode is Mode.Completed) {
            setVisibility(saveIb.id, View.INVISIBLE)
            setVisibility(shadowTranslucent.id, View.VISIBLE)
            setVisibility(backOriginBtn.root.id, View.VISIBLE)
          } else {
            setVisibility(shadowTranslucent.id, View.INVISIBLE)
            setVisibility(backOriginBtn.root.id, View.INVISIBLE)
          }
        }
      }

      // Only a true close event finishes editing; false is ignored.
      viewModel.closeEvent.observe(
        viewLifecycleOwner,
        EventObserver<Boolean> { finished -> if (finished) finishEditing() },
      )

      viewScope.launch {
        // On returning to this destination, the current set's keyboard handling is rerun once the
        // fragment is resumed, for example reopening the keyboard on the title in the mini set.
        navController.currentBackStackEntryFlow.collect { entry ->
          if (entry.destination.id == R.id.taskEditFragment) {
            lifecycle.whenResumed {
              onConstraintSetChanged(this@TaskEditFragment, binding.root.currentState)
            }
          }
        }
      }

      viewScope.launch {
        // Date values merge into the draft only after the view model is initialized; values
        // arriving earlier are dropped.
        navViewModel.dateValues.collect { dateValues ->
          if (viewModel.isInitialized) {
            viewModel.updateDraft(viewModel.draft.withDateValues(dateValues))
          }
        }
      }
    }
  }

  override fun onBackPressed() {
    // Quick mode ignores back presses entirely.
    if (viewModel.isQuickMode) return
    popConstraintState()
  }

  // Mini and full states leave the page, other states go back to the previous constraint set
  private fun popConstraintState() {
    if (stateStack.isEmpty()) return

    // Example: with stack [mini, add_tag], back pops add_tag, logs the tag page as closed and
    // transitions back to mini. With mini or full on top, the page is left instead.
    when (val top = stateStack.peek()) {
      R.id.constraint_set_mini, R.id.constraint_set_full -> handleBackNavigation()

      else -> {
        if (top == R.id.constraint_set_add_tag) {
          analyzer.logPageClosed("task_tag_color")
        }
        stateStack.pop()
        binding.root.transitionToState(stateStack.peek())
      }
    }
  }

  private fun handleBackNavigation() {
    if (viewModel.isQuickMode) return

    // The unsaved changes dialog appears only for a non-empty draft that differs from the
    // original. Otherwise the page closes immediately.
    if (viewModel.isInitialized && !viewModel.draft.isEmpty()) {
      if (viewModel.isInitialized && viewModel.draft != viewModel.originalDraft) {
        showConfirmDialog(
          title = getString(CoreR.string.alert_changes_unsaved_confirm_title),
          cancelBtnText = getString(CoreR.string.common_btn_cancel),
          confirmBtnText = getString(CoreR.string.alert_changes_unsaved_confirm_btn),
          onConfirm = { showInvisibleState() },
        )
        return
      }
    }

    showInvisibleState()
  }

  private fun showInvisibleState() {
    // Only starts the exit animation; finishEditing runs when the transition listener sees this
    // set completed.
    binding.root.transitionToState(R.id.constraint_set_invisible)
  }

  private fun onSaveClick() {
    // save suspends and can show a confirmation through the passed dialog function. The page
    // closes only when it returns true.
    viewScope.launch {
      val saved = viewModel.save(this@TaskEditFragment::showCancelGreatTaskConfirmDialog)
      if (saved) {
        finishEditing()
      }
    }
  }

  /**
   * Position of the checklist row that was tapped, plus whether the keyboard should be shown for
   * it.
   */
  data class FocusedChecklistItemPosition(
    val position: Int,
    val requestToShowKeyboard: Boolean,
  )

  companion object {
    private fun TextImageView.applyTintState(selected: Boolean) {
      // Selected views use the theme's colorPrimaryVariant (0 if unresolved), and others use a
      // fixed translucent black. The same color tints both the text and the drawable.
      val textColor = when (selected) {
        true -> context.themeColor(MaterialR.attr.colorPrimaryVariant, 0)
        false -> resources.getColor(CoreR.color.token_color_blackAlpha_200, null)
      }

      setTextColor(textColor)
      setDrawableTint(textColor)
    }

    // Leaves the page, or closes the activity when there is nothing to pop
    private fun TaskEditFragment.finishEditing() {
      hideKeyboard()
      // popBackStack returns false when nothing was popped; the activity is then finished so the
      // screen still closes.
      if (!navController.popBackStack()) requireActivity().finish()
    }

    private fun onConstraintSetChanged(fragment: TaskEditFragment, constraintSetId: Int) {
      with(fragment) {
        // Keyboard policy per set: mini focuses the title unless the task is completed, the tag
        // set focuses its name field, and full and invisible hide the keyboard. Any other set
        // changes nothing.
        when (constraintSetId) {
          R.id.constraint_set_mini -> {
            if (viewModel.mode !is Mode.Completed) {
              binding.titleEdt.showKeyboard()
            }
          }

          R.id.constraint_set_add_tag -> {
            binding.addTagLo.nameEdt.showKeyboard()
          }

          R.id.constraint_set_full -> {
            hideKeyboard()
          }

          R.id.constraint_set_invisible -> {
            hideKeyboard()
          }
        }
      }
    }
  }
}
