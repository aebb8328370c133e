package com.fensalix.waterapp.data.db.entity

import org.joda.time.DateTime as Timestamp
import com.google.gson.annotations.SerializedName as dg1
import java.util.UUID

data class TaskEntity(
    @Transient
    override var id: Long = 0,

    @dg1("id")
    override var serverId: Long? = null,

    @dg1("title")
    override var title: String,

    @dg1("importance")
    override var importance: Int = 1,

    @dg1("memo")
    override var memo: String = "",

    @Transient
    override var tagId: Long = 0,

    @dg1("task_due_at")
    override var dueAt: Timestamp? = null,

    @Transient
    override var snoozeTo: Timestamp? = null,

    @dg1("is_repeating")
    override var isRepeating: Boolean = false,

    @dg1("repeating_amount")
    override var repeatingAmount: Int = 0,

    @dg1("repeating_unit")
    override var repeatingUnit: ITask.RepeatingUnit = ITask.RepeatingUnit.Day,

    @dg1("series_id")
    override var seriesId: String = UUID.randomUUID().toString(),

    @dg1("sequence_num")
    override var sequenceNum: Int = 1,

    @dg1("is_remind_enabled")
    override var isRemindEnabled: Boolean = false,

    @dg1("is_restored")
    override var isRestored: Boolean = false,

    @dg1("task_created_at")
    override val createdAt: Timestamp = Timestamp.now(),

    @dg1("task_done_at")
    override var doneAt: Timestamp? = null,

    @dg1("done_date")
    override var doneDate: Int? = null,

    @dg1("modified_time")
    override var modifiedTime: Timestamp = Timestamp.now(),

    @dg1("is_deleted")
    override var isDeleted: Boolean = false,

    @Transient
    override var syncTime: Timestamp = Timestamp(0L)

) : ITask {
    @dg1("tag_id")
    var tagServerId: Long? = null
}
