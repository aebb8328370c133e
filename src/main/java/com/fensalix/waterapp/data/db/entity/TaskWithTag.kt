/*
 * Wraps a stored TaskEntity so it can be used as an ITask. Every ITask property reads and writes
 * the wrapped entity directly, so edits made through this object change that entity. A tag and a
 * checklist list sit alongside it; both are marked @Ignore and must be filled in by callers after
 * loading. Repeating tasks derive their next due time from repeatingUnit and repeatingAmount,
 * which both createNextPeriodTask and handleReminder use. handleReminder turns the task's state
 * into one cancel and at most one schedule call on ReminderScheduler, and isEdited compares
 * user-editable fields and checklists against another instance.
 */
package com.fensalix.waterapp.data.db.entity

import android.content.Context
import androidx.room.Ignore
import com.fensalix.waterapp.data.db.entity.ITask.RepeatingUnit
import com.fensalix.waterapp.feature.payment.ReminderScheduler
import org.joda.time.DateTime as Timestamp

/**
 * Data-class equality, hashCode and copy use only entity, so two wrappers around equal entities
 * are equal even when their tag or checklists differ.
 */
data class TaskWithTag(val entity: TaskEntity): ITask {
    override var id: Long
        get() = entity.id
        set(value) {
            entity.id = value
        }
    override var seriesId: String
        get() = entity.seriesId
        set(value) {
            entity.seriesId = value
        }
    override var serverId: Long?
        get() = entity.serverId
        set(value) {
            entity.serverId = value
        }
    /**
     * Read-only here, so a new creation time can only be set through entity.copy, as
     * createNextPeriodTask does.
     */
    override val createdAt: Timestamp
        get() = entity.createdAt
    override var modifiedTime: Timestamp
        get() = entity.modifiedTime
        set(value) {
            entity.modifiedTime = value
        }
    override var syncTime: Timestamp
        get() = entity.syncTime
        set(value) {
            entity.syncTime = value
        }
    override var isDeleted: Boolean
        get() = entity.isDeleted
        set(value) {
            entity.isDeleted = value
        }
    override var isRestored: Boolean
        get() = entity.isRestored
        set(value) {
            entity.isRestored = value
        }
    override var title: String
        get() = entity.title
        set(value) {
            entity.title = value
        }
    override var memo: String
        get() = entity.memo
        set(value) {
            entity.memo = value
        }
    override var importance: Int
        get() = entity.importance
        set(value) {
            entity.importance = value
        }
    override var dueAt: Timestamp?
        get() = entity.dueAt
        set(value) {
            entity.dueAt = value
        }
    override var isRemindEnabled: Boolean
        get() = entity.isRemindEnabled
        set(value) {
            entity.isRemindEnabled = value
        }
    override var isRepeating: Boolean
        get() = entity.isRepeating
        set(value) {
            entity.isRepeating = value
        }
    override var repeatingAmount: Int
        get() = entity.repeatingAmount
        set(value) {
            entity.repeatingAmount = value
        }
    override var repeatingUnit: RepeatingUnit
        get() = entity.repeatingUnit
        set(value) {
            entity.repeatingUnit = value
        }
    override var doneAt: Timestamp?
        get() = entity.doneAt
        set(value) {
            entity.doneAt = value
        }
    override var doneDate: Int?
        get() = entity.doneDate
        set(value) {
            entity.doneDate = value
        }
    override var sequenceNum: Int
        get() = entity.sequenceNum
        set(value) {
            entity.sequenceNum = value
        }
    override var snoozeTo: Timestamp?
        get() = entity.snoozeTo
        set(value) {
            entity.snoozeTo = value
        }

    /**
     * A cached tag object.
     * Always use with caution, tag data might not be updated.
     * */
    @Ignore
    lateinit var tag: TagWithColor

    /**
     * Computed by the entity rather than stored in this wrapper, so it always follows the entity's
     * current fields.
     */
    override val isDone: Boolean
        get() = entity.isDone

    override val isDueDateSet: Boolean
        get() = entity.isDueDateSet

    /**
     * A list of checklists contained in this task.
     *
     * This field needs to be populated manually after fetching a TaskWithTag object.
     * */
    @Ignore
    var checklists: List<ChecklistEntity> = listOf()

    override var tagId: Long
        get() = entity.tagId
        set(value) {
            entity.tagId = value
        }

    /**
     *  This helper function change tag related properties, it guarantees
     *  the safety of type while setting tag (because tagId is shared between
     *  a TaskWithTag and a TaskEntity).
     */
    fun changeTagTo(tag: TagWithColor) {
        this.tag = tag
        // tag.id is nullable, so a tag without an id throws NullPointerException here, after
        // this.tag has already been replaced.
        this.tagId = this.tag.id!!
    }

    /**
     * Create a copy of the current task with its sequenceNum incremented by 1
     * and dueDate added by the amount specified in repeat attribute.
     */
    fun createNextPeriodTask(): TaskWithTag {
        if (!isDueDateSet && !isRepeating) throw IllegalStateException("This is not a repeating task.")
        // All fields not listed, including seriesId, title, memo and the repeat settings, carry
        // over from the entity. The cached tag is copied separately because it is not part of the
        // entity, so this.tag must already be set or the apply block throws.
        return TaskWithTag(
                entity.copy(
                        id = 0L,
                        serverId = null,
                        createdAt = Timestamp.now(),
                        dueAt = getNextPeriodDueDateTime(dueAt!!),
                        sequenceNum = sequenceNum + 1,
                        doneAt = null,
                        doneDate = null,
                        modifiedTime = Timestamp.now(),
                        syncTime = Timestamp(0L)
                )
        ).apply { tag = this@TaskWithTag.tag }
    }

    /**
     * Get the due date of the next task in the chain.
     *
     * @throws IllegalStateException if this task is not a repeating one
     */
    private fun getNextPeriodDueDateTime(dt: Timestamp): Timestamp {
        // Throws IllegalStateException unless the task has both a due date and the repeat flag
        // set.
        if (!isDueDateSet || !isRepeating) throw IllegalStateException("This is not a repeating task.")
        // dt is moved forward by one period; for example, unit Week with amount 2 adds 14 days.
        // Month relies on Joda clamping, so the 31st followed by a 30-day month lands on the 30th.
        return when(repeatingUnit) {
            RepeatingUnit.Day   -> dt.plusDays(repeatingAmount)
            RepeatingUnit.Week  -> dt.plusWeeks(repeatingAmount)
            RepeatingUnit.Month -> dt.plusMonths(repeatingAmount)
            else                -> dueAt!!
        }
    }

    fun handleReminder(context: Context) {
        // The reminder for this id is cancelled first, so a task that is done, has no due date or
        // has reminders off ends up with no reminder at all.
        ReminderScheduler.cancel(context, id)
        if(isDone || !isDueDateSet || !isRemindEnabled) return
        // A past-due one-off task is scheduled at its snooze time if that is still ahead, and
        // otherwise at its original due time.
        if(dueAt!!.isBeforeNow) {
            if(!isRepeating) {
                if(snoozeTo != null && snoozeTo!!.isAfterNow) {
                    ReminderScheduler.schedule(context, id, snoozeTo!!)
                } else {
                    ReminderScheduler.schedule(context, id, dueAt!!)
                }
            } else {
                // The due time is stepped one period at a time until it is no longer in the past.
                // For example, a daily task due 3 days 2 hours ago steps through 2 days 2 hours
                // ago, 1 day 2 hours ago and 2 hours ago, then schedules 22 hours from now. The
                // stored dueAt is not changed.
                var futureDueDate = getNextPeriodDueDateTime(dueAt!!)
                while(futureDueDate.isBeforeNow) {
                    futureDueDate = getNextPeriodDueDateTime(futureDueDate)
                }
                ReminderScheduler.schedule(context, id, futureDueDate)
            }
        } else {
            // A due time still in the future is scheduled as is, without consulting snoozeTo.
            ReminderScheduler.schedule(context, id, dueAt!!)
        }
    }

    /**
     * Compare the user-editable fields and checklists of two TaskWithTags.
     * @return true if any of them differ.
     */
    fun isEdited(oriTask: TaskWithTag): Boolean = (
            title            != oriTask.title
        ||  memo             != oriTask.memo
        ||  importance       != oriTask.importance
        ||  dueAt            != oriTask.dueAt
        ||  isRemindEnabled  != oriTask.isRemindEnabled
        ||  isRepeating      != oriTask.isRepeating
        ||  repeatingAmount  != oriTask.repeatingAmount
        ||  repeatingUnit    != oriTask.repeatingUnit
        ||  doneAt           != oriTask.doneAt
        ||  isChecklistEdited(oriTask)
    )

    /**
     * Each checklist of this task is looked up by id in oriTask and compared with data-class
     * equality. A checklist with no match in oriTask compares against null, so it counts as an
     * edit.
     */
    private fun isChecklistEdited(oriTask: TaskWithTag): Boolean {
        checklists.forEach {
            val oriChecklist = oriTask.checklists.find { ck -> ck.id == it.id }
            if(it != oriChecklist) return true
        }
        return false
    }

    /**
     * True only for an unfinished task with reminders on and a snooze time still in the future.
     */
    fun isSnoozeEnabled() = !isDone && isRemindEnabled && snoozeTo != null && snoozeTo?.isAfterNow == true
}
