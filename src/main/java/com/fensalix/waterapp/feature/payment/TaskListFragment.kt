/*
 * Shows the task list screen: a RecyclerView of tasks with search, three grouping toggles and a
 * selection mode, all driven by the WaterBallViewModel borrowed from the hosting MainActivity.
 * onAttach must set viewModel before setupViews runs. setupViews subscribes to the theme stream
 * for a gradient background and observes the view model's LiveData to feed tasks, sort mode,
 * selection mode and selected tasks into the adapter. Row taps open the edit screen, while long
 * presses and checkbox changes go back to the view model, and its updates come back through those
 * observers. A one-time coach mark highlights the grouping bar, and a stored preference flag
 * guards it.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.fensalix.waterapp.app.MainActivity
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import com.fensalix.waterapp.feature.game.GamePropertyManager
import com.fensalix.waterapp.feature.task.edit.TaskEditActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_task_list.*

import java.util.concurrent.TimeUnit

class TaskListFragment : BaseFragment(),
    TaskViewHolder.TaskItemListener {

    private lateinit var viewModel: WaterBallViewModel
    private lateinit var adapter: TaskListAdapter2
    /**
     * Loaded from preferences. False means the grouping tutorial dialog has not yet been closed.
     */
    private var coachMarkShown: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment shares the activity's view model instead of creating its own. Attaching to
        // an activity other than MainActivity throws ClassCastException here.
        viewModel = (activity as MainActivity).viewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The flag only becomes true inside the tutorial dialog's close callback, so the coach
        // mark is scheduled again on each creation until that dialog is closed.
        coachMarkShown = preferenceManager.getBoolean("is_coach_mark_group_by_shown", false)

        // Runs here rather than in onAttach because the synthetic view references need the layout
        // inflated by onCreateView.
        setupViews()

        if (!coachMarkShown) showCoachMark()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_task_list, container, false)
    }

    private fun setupViews() {

        // register themeSubject
        compositeDisposable.add(GamePropertyManager.themeSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { theme ->
            val config = theme.config
            // A theme without a config or without gradient colors leaves the current background as
            // it is.
            if (config != null) {
                // set background gradient color
                val gradient = config.gradientColors
                if (gradient != null) {

                    // These are parallel arrays for LinearGradient, and both are sized by
                    // gradient.size so their lengths match. Color.parseColor throws
                    // IllegalArgumentException on a string it cannot parse.
                    val colorArray = IntArray(gradient.size) { i ->
                        Color.parseColor(gradient[i].color)
                    }
                    val locationArray = FloatArray(gradient.size) { i ->
                        gradient[i].location
                    }

                    val background = PaintDrawable()

                    background.shape = RectShape()
                    background.shaderFactory =
                        object : ShapeDrawable.ShaderFactory() {
                            // Called with the drawable's size, so the vertical gradient always
                            // spans the full height. For example, a 1200 px tall root gets stops
                            // from y=0 to y=1200.
                            override fun resize(width: Int, height: Int): Shader? {
                                return LinearGradient(
                                    0f, 0f, 0f, height.toFloat(), // set starting coordinate and ending coordinate
                                    colorArray,
                                    locationArray,
                                    Shader.TileMode.REPEAT
                                )
                            }
                        }
                    rootLo.background = background
                }
            }
        })

        // context!! throws if the fragment is not attached when this runs.
        adapter = TaskListAdapter2(context!!, this)
        // set layout manager for taskRv
        taskRv.layoutManager = LinearLayoutManager(context!!)
        // set adapter for taskRv
        taskRv.adapter = adapter

        // Places the list one screen width to the right, then slides it back to 0 over 300 ms
        // after a 150 ms delay.
        taskRv.translationX = ScreenUtils.Density.getScreenSize(context!!).x.toFloat()

        taskRv.animate().translationX(0f).setDuration(300).setStartDelay(150).start()

        searchIb.setOnClickListener {
            setSearchActive(true)
            Analytics.AnalyticsLogger.play(Analytics.ButtonClickEvent)
        }

        searchCancelIb.setOnClickListener {
            setSearchActive(false)
            Analytics.AnalyticsLogger.play(Analytics.ButtonClickEvent)
        }

        searchEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(searchKeyword: CharSequence, start: Int, before: Int, count: Int) {
                // A non-empty keyword lets the adapter show its empty-search state. Clearing the
                // field through searchClearIb or setSearchActive(false) passes through here with
                // an empty keyword and resets that state.
                adapter.showSearchEmpty = searchKeyword.isNotEmpty()
                viewModel.setKeyword(searchKeyword)
            }
        })

        searchClearIb.setOnClickListener {
            searchEdt.setText("")
        }

        // The toggles only ask the view model to change mode, and their checked state is updated
        // by the sortModeSource observer below.
        groupByDateTiv.setClickListenerWithSound(Analytics.ButtonClickEvent) {
            viewModel.sortByDate()
        }

        groupByTagTiv.setClickListenerWithSound(Analytics.ButtonClickEvent) {
            viewModel.sortByTag()
        }

        groupByImportanceTiv.setClickListenerWithSound(Analytics.ButtonClickEvent) {
            viewModel.sortByImportance()
        }

        // Each emission replaces the adapter's tasks and redraws every row.
        viewModel.searchedTasks.observe(this) {
            adapter.setTasks(it)
            adapter.notifyDataSetChanged()
        }

        viewModel.sortModeSource.observe(this) {
            adapter.sortMode = it
            // Exactly one toggle is checked for each of the three modes. Any other mode leaves all
            // three unchecked.
            groupByDateTiv.isChecked = it == TaskSorter.SortMode.DATE
            groupByTagTiv.isChecked = it == TaskSorter.SortMode.TAG
            groupByImportanceTiv.isChecked = it == TaskSorter.SortMode.IMPORTANCE
        }

        // Entering selection mode hides the search button, and leaving it shows the button again.
        viewModel.isEditingLiveData().observe(this) { selectionMode ->
            adapter.setSelectionMode(selectionMode)
            adapter.notifyDataSetChanged()

            setSearchIconVisible(selectionMode)

        }

        viewModel.getSelectedTasks().observe(this) {
            adapter.setSelectedTasks(it)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onClick2(position: Int, task: TaskWithTag) {
        // Opens the editor for the tapped task by its id.
        startActivity(TaskEditActivity.Companion().createIntent(context!!, task.id))
        Analytics.AnalyticsLogger.play(Analytics.SetupEvent)
    }

    /**
     * A long press selects the task and then calls updateSelection. The checkbox callbacks below
     * only add or remove a task.
     */
    override fun onLongClick2(position: Int, task: TaskWithTag) {
        viewModel.selectTask(task)
        viewModel.updateSelection()
    }

    override fun onUnchecked(position: Int, task: TaskWithTag) {
        viewModel.deselectTask(task)
    }

    override fun onChecked(position: Int, task: TaskWithTag) {
        viewModel.selectTask(task)
    }

    /**
     * Swaps the search button for the search field. Closing the search clears the text, which
     * resets the keyword through the text watcher, and hides the keyboard.
     */
    private fun setSearchActive(active: Boolean) {
        if (active) {
            searchIb.visibility = View.GONE
            searchLo.visibility = View.VISIBLE

            searchCancelIb.visibility = View.VISIBLE
        } else {
            searchIb.visibility = View.VISIBLE
            searchLo.visibility = View.GONE

            searchCancelIb.visibility = View.GONE
            searchEdt.setText("")
            FocusHelper.hideKeyboard(context!!, activity?.currentFocus)
        }
    }

    /**
     * The argument is the selection-mode flag, so true hides the search button.
     */
    private fun setSearchIconVisible(selectionMode: Boolean) {
        if (selectionMode) {
            searchIb.visibility = View.GONE
        } else {
            searchIb.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showCoachMark() {
        // Waits one second before showing the spotlight. Adding the subscription to
        // compositeDisposable lets it be disposed together with the fragment's other
        // subscriptions.
        compositeDisposable.add(Observable.timer(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {

                val spotlightBuilder = OverlayConfig.SpotlightConfigBuilder()
                spotlightBuilder.setTarget(groupByLo)
                // Converts 10 dp and 8 dp to pixels through the px-per-dp factor. For example,
                // with a factor of 2 the radii are 20 px and 16 px.
                spotlightBuilder.setCornerRadius(CornerRadius(
                    10 * ScreenUtils.Density.dpToPx(context!!),
                    8 * ScreenUtils.Density.dpToPx(context!!)))
                spotlightBuilder.setBackgroundColor(ContextCompat.getColor(context!!, R.color.dim))
                spotlightBuilder.setTargetShape(OverlayConfig.SpotlightTarget.Block)
                val spotlightConfig = spotlightBuilder.build()

                val overlay = CoachMarkOverlay(spotlightConfig)
                // The overlay is shown first so the non-cancelable dialog sits on top of the
                // dimmed screen.
                overlay.show(activity!!)

                val tutorialDialog = TutorialDialog(
                    message = getString(R.string.tutorial_tasklist_sortby),
                    cancelable = false
                )
                tutorialDialog.show(activity!!) {
                    overlay.dismiss()
                    // Persisting the flag only here means that closing the dialog is what marks
                    // the tutorial as seen.
                    preferenceManager.putBoolean("is_coach_mark_group_by_shown", true)
                }
            }, { throwable -> Logger.e(throwable) } )
        )
    }

}
