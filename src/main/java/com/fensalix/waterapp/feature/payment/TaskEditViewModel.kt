/*
 * Backs a task edit screen. A negative id builds a fresh task and fills in its tag from the tag
 * DAO; any other id loads the stored task and may raise a one-time overdue alert. The screen
 * observes task, isNewTask and showDueAlert, and pushes form input through applyFormFields, which
 * changes the held task in place before it is saved, compared, completed, deleted, undone or
 * snoozed through TaskActions. Every subscription is added to compositeDisposable, and results are
 * delivered on the main thread. currentTask requires task to be set, so calls made before a stored
 * task has loaded fail.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Application
import androidx.lifecycle.LiveData
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.ChecklistEntity
import com.fensalix.waterapp.data.db.entity.ITag
import com.fensalix.waterapp.data.db.entity.TagWithColor
import com.fensalix.waterapp.data.db.entity.TaskEntity
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

/**
 * importance is used only when building new tasks; shouldNotify is cleared the first time a loaded
 * task is checked for the due alert.
 */
class TaskEditViewModel(
    app: Application,
    taskId: Long,
    private val importance: Int,
    private var shouldNotify: Boolean
) : PaymentViewModel2(app) {

    private val mutableTask = MutableLiveValue<TaskWithTag>()
    val task: LiveData<TaskWithTag> = mutableTask

    private val mutableIsNewTask = MutableLiveValue<Boolean>()
    val isNewTask: LiveData<Boolean> = mutableIsNewTask

    private val mutableShowDueAlert = MutableLiveValue<Event<Boolean>>()
    val showDueAlert: LiveData<Event<Boolean>> = mutableShowDueAlert

    init {
        // A negative id marks a new task; zero and above are loaded as stored ids.
        if (taskId < 0) {
            mutableIsNewTask.value = true
            val newTask = createNewTask()
            mutableTask.value = newTask
            // If the tag lookup fails, the first stored tag is used instead, or the unset tag when
            // there are no tags at all.
            if (newTask.tagId != 0L) {
                compositeDisposable.add(database.tagDao.getById(newTask.tagId)
                    .onErrorResumeNext { database.tagDao.getAll().flatMap {
                        if (it.isEmpty()) Single.just(ITag.getUnsetTag(app))
                        else Single.just(it[0])
                    } }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        // The same object is set again so observers get a new emission after its
                        // tag changed in place.
                        newTask.changeTagTo(it)
                        mutableTask.value = newTask
                    }, { Logger.log(it) }))
            } else {
                // With tag id 0 the first stored tag is taken; an empty table keeps the unset tag
                // set by createNewTask.
                compositeDisposable.add(database.tagDao.getAll()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ tags ->
                        if (tags.isNotEmpty()) {
                            newTask.changeTagTo(tags[0])
                            mutableTask.value = newTask
                        }
                    }, { Logger.log(it) }))
            }
        } else {
            mutableIsNewTask.value = false
            compositeDisposable.add(
                TaskActions.INSTANCE.loadTask(taskId, database)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mutableTask.value = it

                        // Fires at most once, only while paymentPending is true, and only for an
                        // unfinished task with reminders on whose due time has passed, e.g. due
                        // 09:00 and opened at 10:00.
                        if (shouldNotify && paymentPending.value == true) {
                            shouldNotify = false
                            if (!it.isDone && it.isRemindEnabled && it.dueAt != null && it.dueAt!!.isBeforeNow) {
                                mutableShowDueAlert.value = Event(true)
                            }
                        }
                    }, { Logger.log(it) })
            )
        }
    }

    /**
     * Throws if read before task has a value, which for a stored task arrives asynchronously.
     */
    val currentTask: TaskWithTag
        get() = task.value!!

    fun isFeatureUnlocked(): Boolean {
        return Features.isFirstLaunch()
    }

    /**
     * Also the baseline in checkTaskEdited, so these defaults decide whether an untouched new task
     * counts as edited.
     */
    fun createNewTask(): TaskWithTag {
        val taskEntity = TaskEntity(title = "")
        val result = TaskWithTag(taskEntity)
        result.changeTagTo(ITag.getUnsetTag(app))

        if (settings.isDueByDefault) {
            result.dueAt = DateTime.now().withTime(DateEditViewModel.END_OF_DAY)
        }

        result.importance = importance

        // When isFeatureUnlocked is true the tag id is fixed at 2; otherwise the tag last saved by
        // saveTask is reused, with 1 if none was stored.
        result.tagId = if (isFeatureUnlocked()) {
            2L
        } else {
            preferenceManager.getLong("last_tag_id_selected", 1L)
        }

        return result
    }

    fun saveTask(
        title: String,
        dateValueHolder: DateEditViewModel.DateValueHolder,
        tag: TagWithColor,
        importance: Int,
        memo: String,
        indexedChecklist: List<ChecklistEntity>,
        callback: (TaskWithTag) -> Unit
    ) {
        // The form is written into currentTask first, so the held task changes whatever the save
        // result.
        applyFormFields(title, dateValueHolder, tag, importance, memo, indexedChecklist)

        compositeDisposable.add(
            TaskActions.INSTANCE.saveTask(app, database, currentTask)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback(it)
                }, { Logger.log(it) })
        )
        // Stored as soon as the save is subscribed, not when it completes; tag.id must be non-null
        // here.
        preferenceManager.putLong("last_tag_id_selected", currentTask.tag.id!!)
    }

    fun checkTaskEdited(
        title: String,
        dateValueHolder: DateEditViewModel.DateValueHolder,
        tag: TagWithColor,
        importance: Int,
        memo: String,
        indexedChecklist: List<ChecklistEntity>,
        callback: (Boolean) -> Unit
    ) {
        applyFormFields(title, dateValueHolder, tag, importance, memo, indexedChecklist)

        // A task without a positive id was never stored, so it is compared with fresh defaults;
        // otherwise the stored copy is reloaded and compared with the edited one.
        if (currentTask.id <= 0) {
            callback(currentTask.isEdited(createNewTask()))
        } else {
            compositeDisposable.add(
                TaskActions.INSTANCE.loadTask(currentTask.id, database)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { oriTask -> callback(currentTask.isEdited(oriTask)) }
            )
        }
    }

    fun completeTask(callback: () -> Unit) {
        compositeDisposable.add(TaskActions.INSTANCE.finishTask(app, database, currentTask, preferenceManager)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (isRepeat, isOverLimit) ->
                if (currentTask.isRestored) {
                    IconToast(app, R.string.toast_finishedwaterball_done, R.drawable.common_toast_information).show()
                }

                if (isRepeat) {
                    IconToast(app, R.string.toast_waterball_repeat, R.drawable.common_toast_information).show()
                }

                if (isOverLimit) {
                    IconToast(app, R.string.toast_finishedwaterball_over_limit, R.drawable.common_toast_information).show()
                }

                callback()
            }, {})
        )
    }

    fun applyFormFields(
        title: String,
        dateValueHolder: DateEditViewModel.DateValueHolder,
        color: TagWithColor,
        importance: Int,
        memo: String,
        indexedChecklist: List<ChecklistEntity>
    ) {
        // Trimming runs first, then newlines become spaces: " Buy\nmilk " becomes "Buy milk".
        currentTask.title = title.trim().replace("\n", " ")
        currentTask.changeTagTo(color)
        currentTask.importance = importance

        val dueAt = dateValueHolder.dueAt
        // Only a new, non-null due date clears the snooze; clearing the date to null keeps
        // snoozeTo.
        if (dueAt != null && dueAt != currentTask.dueAt) {
            currentTask.snoozeTo = null
        }
        currentTask.dueAt = dueAt
        currentTask.isRemindEnabled = dateValueHolder.remindEnabled

        // A repeat amount of 0 means not repeating; amount and unit are copied as given either
        // way.
        currentTask.isRepeating = dateValueHolder.repeatRule.amount > 0
        currentTask.repeatingAmount = dateValueHolder.repeatRule.amount
        currentTask.repeatingUnit = dateValueHolder.repeatRule.unit

        currentTask.memo = memo
        currentTask.checklists = indexedChecklist
            .map {
                title.replace("\n", " ").trim()
                // Blank items that are still live are flagged deleted rather than removed, so they
                // stay in the list.
                if (!it.isDeleted && it.title.isBlank()) {
                    it.isDeleted = true
                }
                it
            }
            .mapIndexed { index, indexedChecklistEntity ->
                indexedChecklistEntity.sortIndex = index
                indexedChecklistEntity
            }
    }

    fun delete(callback: () -> Unit) {
        // Hands over currentTask itself, including any form fields applied to it earlier.
        compositeDisposable.add(TaskActions.INSTANCE.deleteTask(app, currentTask, database)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                callback()
            }
        )
    }

    fun undo(callback: () -> Unit) {
        // Like delete, this passes the held task as it stands after any applyFormFields call.
        compositeDisposable.add(TaskActions.INSTANCE.undoTask(app, currentTask, database)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                callback()
            }
        )
    }

    fun snoozeTask(snooze: ExpiryDuration, callback: () -> Unit) {
        // Only the id is passed, so form edits held in currentTask are not given to the snooze.
        compositeDisposable.add(TaskActions.INSTANCE.snoozeTask(app, currentTask.id, database, snooze)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback()
            }, {})
        )
    }
}
