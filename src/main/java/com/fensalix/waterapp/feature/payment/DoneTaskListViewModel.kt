/*
 * Pages the completed tasks from the task DAO in the order of the current sort mode, and switches
 * to a new paged source whenever sortModeSource changes. Edit mode keeps an immutable set of
 * picked tasks in LiveData. Each action on that set runs a Completable from TaskActions. It calls
 * back on the main thread on completion, or logs the error instead, and its subscription joins
 * compositeDisposable.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.fensalix.waterapp.data.db.entity.TagWithColor
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The completed tasks, paged in the chosen grouping, and the ones picked in edit mode to be
 * restored, deleted or re-tagged.
 */
class DoneTaskListViewModel(app: Application) : TaskSorter(app, KEY_DONE_SORT_MODE) {
    val tasksLiveData: LiveData<PagedList<TaskWithTag>> = Transformations.switchMap(sortModeSource) { mode ->
        val taskDao = database.taskDao
        // sortModeSource must hold a value here; the when covers all three modes.
        val factory = when (mode!!) {
            SortMode.DATE -> taskDao.observeDoneTasksByDoneAt()
            SortMode.TAG -> taskDao.observeDoneTasksByTag()
            SortMode.IMPORTANCE -> taskDao.observeDoneTasksByImportance()
        }
        LivePagedListBuilder(factory, PAGE_SIZE).build()
    }

    val sortOrderLiveData: LiveData<SortMode> = sortModeSource

    private val editing = MutableLiveData(false)
    private val selectedTasks = MutableLiveData<Set<TaskWithTag>>(emptySet())
    val selectedTasksLiveData: LiveData<Set<TaskWithTag>> = selectedTasks

    fun isEditingLiveData(): LiveData<Boolean> = editing

    fun groupByDate() = sortByDate()

    fun groupByTag() = sortByTag()

    fun groupByImportance() = sortByImportance()

    fun enterEditMode() {
        editing.value = true
    }

    fun exitEditMode() {
        // Leaving edit mode always drops the selection, so the next edit starts empty.
        selectedTasks.value = emptySet()
        editing.value = false
    }

    fun selectTask(task: TaskWithTag) {
        // The set is replaced rather than changed, so observers get a new value; adding an equal
        // task again leaves the contents as they were.
        selectedTasks.value = selectedTasks.value!! + task
    }

    fun deselectTask(task: TaskWithTag) {
        selectedTasks.value = selectedTasks.value!! - task
    }

    fun undoSelectedTasks(callback: () -> Unit) =
        run(TaskActions.INSTANCE.undoTasks(app, selectedTasks.value!!, database), callback)

    fun deleteSelectedTasks(callback: () -> Unit) =
        run(TaskActions.INSTANCE.deleteTasks(app, selectedTasks.value!!, database), callback)

    fun applyTag(tag: TagWithColor, callback: () -> Unit) {
        val tasks = selectedTasks.value!!
        // Each picked task takes the new tag in memory first, and saveTasks then writes them all.
        tasks.forEach { it.changeTagTo(tag) }
        run(TaskActions.INSTANCE.saveTasks(app, database, tasks), callback)
    }

    private fun run(action: Completable, callback: () -> Unit) {
        compositeDisposable.add(action.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback() }, { Logger.logError(it) }))
    }

    companion object {
        const val KEY_DONE_SORT_MODE = "last_done_sort_mode"
        /**
         * Number of tasks the paged list loads per page.
         */
        private const val PAGE_SIZE = 50
    }
}
