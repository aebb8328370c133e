/*
 * One TaskFilter instance is changed through the three properties, and each setter ends in
 * publish, which posts the same instance again and recounts. The open-task list comes from
 * observeUndoneTasks and is recounted on every emission, so the counts follow both database
 * changes and filter changes.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fensalix.waterapp.data.db.entity.TagWithColor
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The filter panel's state: one TaskFilter, changed by the panel and published whole on every
 * change, and how many open tasks each date mode would show. The date mode is kept in the
 * preferences under "last_filter".
 */
class TaskFilterViewModel(app: Application) : PaymentViewModel2(app) {
    private val filter = TaskFilter()
    private var openTasks: List<TaskWithTag> = emptyList()

    private val taskFilterSource = MutableLiveData<TaskFilter>()
    val taskFilterLiveData: LiveData<TaskFilter> = taskFilterSource

    val tagsLiveData: LiveData<List<TagWithColor>> = database.tagDao.getTagsWithColor()

    private val allCountSource = MutableLiveData<Int>()
    val allCountLiveData: LiveData<Int> = allCountSource
    private val todayCountSource = MutableLiveData<Int>()
    val todayCountLiveData: LiveData<Int> = todayCountSource
    private val upcomingCountSource = MutableLiveData<Int>()
    val upcomingCountLiveData: LiveData<Int> = upcomingCountSource
    private val unscheduledCountSource = MutableLiveData<Int>()
    val unscheduledCountLiveData: LiveData<Int> = unscheduledCountSource

    var filterMode: Int
        get() = filter.filterMode
        set(value) {
            filter.filterMode = value
            // Only filterMode is saved; importance and tags are not written anywhere here.
            preferenceManager.putInt(KEY_LAST_FILTER, value)
            publish()
        }

    var importanceLevels: Set<Int>
        get() = filter.importanceLevels
        set(value) {
            // Copied into a new HashSet so later changes to the caller's set don't reach the
            // filter.
            filter.importanceLevels = HashSet(value)
            publish()
        }

    /** Picking every tag, or none left out, shows tasks of any tag. */
    var selectedTags: Set<TagWithColor>
        get() = tagsLiveData.value.orEmpty().filter { filter.tagIds.contains(it.id) }.toSet()
        set(value) {
            filter.updateTagIds(value)
            filter.showUntagged = value.size >= tagsLiveData.value.orEmpty().size
            publish()
        }

    init {
        // With nothing saved, the mode starts at 0, the mode behind the all count.
        filter.filterMode = preferenceManager.getInt(KEY_LAST_FILTER, 0)
        taskFilterSource.value = filter
        compositeDisposable.add(database.taskDao.observeUndoneTasks()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                openTasks = it
                countTasks()
            }, { Logger.logError(it) }))
    }

    fun selectAllTags() {
        // Selecting every tag also turns showUntagged on, through the setter's size check.
        selectedTags = tagsLiveData.value.orEmpty().toSet()
    }

    private fun publish() {
        // setValue with the same object still notifies observers, so they see each change.
        taskFilterSource.value = filter
        countTasks()
    }

    /** Counts the open tasks that each date mode would show with the current importance and tags. */
    private fun countTasks() {
        fun count(mode: Int): Int {
            // A fresh TaskFilter per mode leaves the real filter's mode untouched; it shares
            // importanceLevels by reference and only reads it.
            val probe = TaskFilter()
            probe.filterMode = mode
            probe.importanceLevels = filter.importanceLevels
            probe.showUntagged = filter.showUntagged
            probe.tagIds.addAll(filter.tagIds)
            // With 8 open tasks of which 3 pass mode 1's check, todayCount becomes 3.
            return openTasks.count { probe.filterTask(it) == TaskFilter.FilterResult.Pass }
        }
        // Modes 0, 1, 2 and -1 feed the all, today, upcoming and unscheduled counts.
        allCountSource.value = count(0)
        todayCountSource.value = count(1)
        upcomingCountSource.value = count(2)
        unscheduledCountSource.value = count(-1)
    }

    companion object {
        const val KEY_LAST_FILTER = "last_filter"
    }
}
