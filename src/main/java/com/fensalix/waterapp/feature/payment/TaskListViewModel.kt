package com.fensalix.waterapp.feature.payment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import com.fensalix.waterapp.feature.task.TaskSearchFilter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The open tasks as the list shows them: queried in the chosen grouping, narrowed by the filter
 * (tasks) and then by the search keyword (searchedTasks), and the tasks picked in selection mode.
 */
open class TaskListViewModel(app: Application) : TaskSorter(app) {
    private var allTasks: List<TaskWithTag> = emptyList()
    private var filter: TaskFilter? = null
    private var keyword: CharSequence = ""
    private var query: Disposable? = null

    private val tasksSource = MutableLiveData<List<TaskWithTag>>(emptyList())
    val tasks: LiveData<List<TaskWithTag>> = tasksSource

    private val searchedTasksSource = MutableLiveData<List<TaskWithTag>>(emptyList())
    val searchedTasks: LiveData<List<TaskWithTag>> = searchedTasksSource

    val sortOrder: LiveData<SortMode> = sortModeSource

    private val selectionActiveSource = MutableLiveData(false)
    val selectionActive: LiveData<Boolean> = selectionActiveSource

    private val selectedTasksSource = MutableLiveData<Set<TaskWithTag>>(emptySet())
    val selectedTasks: LiveData<Set<TaskWithTag>> = selectedTasksSource

    private val sortObserver = Observer<SortMode> { load(it) }

    init {
        sortModeSource.observeForever(sortObserver)
    }

    private fun load(mode: SortMode) {
        query?.dispose()
        val taskDao = database.taskDao
        val source = when (mode) {
            SortMode.DATE -> taskDao.observeUndoneTasksByDueDate()
            SortMode.TAG -> taskDao.observeUndoneTasksByTag()
            SortMode.IMPORTANCE -> taskDao.observeUndoneTasksByImportance()
        }
        val subscription = source.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                allTasks = it
                reloadTasks()
            }, { Logger.logError(it) })
        query = subscription
        compositeDisposable.add(subscription)
    }

    fun setTaskFilter(filter: TaskFilter) {
        this.filter = filter
        reloadTasks()
    }

    fun setKeyword(keyword: CharSequence) {
        this.keyword = keyword.toString()
        reloadTasks()
    }

    /** Publishes the tasks that pass the filter, then those of them that match the keyword. */
    fun reloadTasks() {
        val filtered = allTasks.filter {
            (filter?.filterTask(it) ?: TaskFilter.FilterResult.Pass) == TaskFilter.FilterResult.Pass
        }
        tasksSource.value = filtered
        val search = TaskSearchFilter(keyword)
        searchedTasksSource.value = if (keyword.isEmpty()) filtered else filtered.filter { search.matches(it) }
    }

    fun selectTask(task: TaskWithTag) {
        selectedTasksSource.value = selectedTasksSource.value!! + task
    }

    fun deselectTask(task: TaskWithTag) {
        selectedTasksSource.value = selectedTasksSource.value!! - task
    }

    /** Enters selection mode once a task is picked. */
    fun updateSelection() {
        if (selectedTasksSource.value!!.isNotEmpty()) selectionActiveSource.value = true
    }

    fun exitEditMode() {
        selectedTasksSource.value = emptySet()
        selectionActiveSource.value = false
    }

    override fun onCleared() {
        sortModeSource.removeObserver(sortObserver)
        super.onCleared()
    }
}
