/*
 * Shows a review step where the user marks one task from the view model's task items. The view
 * model is resolved against this fragment's own store, and the locale provider is injected.
 * onViewCreated sets up a Compose nav bar and an instruction text with the review date. It also
 * wires back and finish buttons that forward to the view model, and sets up a RecyclerView. Each
 * emission of task items is sorted with selected items first and submitted to the adapter, and it
 * also decides whether the empty placeholder shows and whether finishing is enabled. Tapping a row
 * writes that task back to the view model's selection.
 */
package com.fensalix.waterapp.feature.dailyreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fensalix.waterapp.analytics.dailyreview.DailyReviewAnalyzer
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.base.BaseFragment
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.feature.dailyreview.databinding.FragmentDailyMarkBinding
import com.fensalix.waterapp.feature.dailyreview.databinding.ItemTaskGreatBinding
import common.AppTheme
import common.BaseViewModel
import common.DailyReviewViewModel
import common.Injection
import com.fensalix.waterapp.feature.dailyreview.LocaleProvider
import common.SettingsRepository
import common.Task
import common.Toasts
import common.ViewModelResolver
import common.ViewModelStoreRef
import common.bindPlaceholder
import common.current
import common.setVisible
import common.toLocalizedString
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DailyMarkFragment : BaseFragment() {

    // Resolved against this fragment's own view model store
    private val viewModel: DailyReviewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val ownerProducer = { ViewModelStoreRef(viewModelStore, null) }
        val model = ViewModelResolver.resolve(this, DailyReviewViewModel::class, ownerProducer, null)
        // bindViewModel runs only for BaseViewModel instances, and only on first access because
        // the lazy value is then cached; NONE mode assumes access from the main thread.
        if (model is BaseViewModel) {
            bindViewModel(model)
        }
        model
    }

    private val settingsRepository: SettingsRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Injection.scopeOf(this).get(null, SettingsRepository::class, null)
    }
    private val dailyReviewAnalyzer: DailyReviewAnalyzer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Injection.scopeOf(this).get(null, DailyReviewAnalyzer::class, null)
    }
    private val localeProvider: LocaleProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Injection.scopeOf(this).get(null, LocaleProvider::class, null)
    }

    private var binding: FragmentDailyMarkBinding by viewLifecycle()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentDailyMarkBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * with(binding) lets the view ids below be used directly; binding was already assigned in
     * onCreateView, which runs first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit = with(binding) {
        super.onViewCreated(view, savedInstanceState)

        navComposeView.setContent {
            AppTheme {
                DailyMarkNavBar(this@DailyMarkFragment)
            }
        }

        // The review date is formatted with the injected provider's locale and read once here, not
        // per emission.
        instructionTxt.text = getString(R.string.review_step3_content, viewModel.review.current().date.toLocalizedString(requireContext(), localeProvider.getLocale()))

        backBtn.setOnClickListener {
            viewModel.onBackClick()
        }

        endBtn.setOnClickListener {
            viewModel.onNextClick()
        }

        // selectedTask is written even for null, but only a non-null task is also selected by id
        // in taskSelection.
        val adapter = TaskAdapter { task ->
            viewModel.selectedTask.value = task
            task?.let {
                viewModel.taskSelection.select(task.id)
            }
        }
        tasksRv.adapter = adapter
        tasksRv.layoutManager = LinearLayoutManager(requireContext())

        val taskItems = viewModel.taskItems

        // Everything below re-runs on each emission, so the list, placeholder and finish button
        // always reflect the latest items.
        taskItems.onEach { newTasks ->

            if (newTasks.firstOrNull { it.isSelected }?.task?.isRecover == true) {
                Toasts.show(requireContext(), getString(R.string.toast_recovery_important))
            }

            // The sort is stable, so unselected items keep their emitted order: [A, B*, C] becomes
            // [B*, A, C]. The commit callback scrolls to the top after the diff is applied, so the
            // selected item stays in view.
            adapter.submitList(newTasks.sortedWith(ImportantFirstComparator())) {
                tasksRv.scrollToPosition(0)
            }
            emptyPlaceholder.bindPlaceholder(
                R.drawable.placeholder_importance,
                getString(R.string.tasklist_empty_placeholder_new),
                getString(R.string.review_step3_advice, viewModel.review.current().date.toLocalizedString(requireContext(), localeProvider.getLocale())),
            )
            // The placeholder is shown only when there are no items at all.
            emptyPlaceholder.setVisible(newTasks.isEmpty())
            // Finishing is allowed when there is nothing to mark or once a task is selected
            binding.endBtn.isEnabled = newTasks.isEmpty() || newTasks.any { it.isSelected }
        }.launchIn(viewScope())
    }
    class TaskViewHolder(val binding: ItemTaskGreatBinding) : RecyclerView.ViewHolder(binding.root)

    class TaskAdapter(
        private val onTaskClick: (Task?) -> Unit,
    ) : ListAdapter<DailyReviewViewModel.TaskItem, TaskViewHolder>(DiffCallback()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
            val binding = ItemTaskGreatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TaskViewHolder(binding)
        }

        /**
         * The bound item feeds the display, but a click looks the item up again at
         * bindingAdapterPosition, so it reports the row's current item even after the list shifts.
         */
        override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
            val task = getItem(position)
            val onClick = { onTaskClick(getItem(holder.bindingAdapterPosition).task) }
            // Compose content is replaced on every bind, so a recycled holder shows only its new
            // item.
            holder.binding.composeView.setContent { TaskContent(task) }

            holder.binding.composeView.setOnClickListener { onClick() }
        }
    }

    class ImportantFirstComparator : Comparator<DailyReviewViewModel.TaskItem> {
        /**
         * Boolean compareTo orders false before true, so swapping the arguments reverses it: o1
         * selected, o2 not gives false.compareTo(true) = -1, placing o1 first.
         */
        override fun compare(o1: DailyReviewViewModel.TaskItem, o2: DailyReviewViewModel.TaskItem): Int {
            // Selected tasks first
            return o2.isSelected.compareTo(o1.isSelected)
        }
    }
}
