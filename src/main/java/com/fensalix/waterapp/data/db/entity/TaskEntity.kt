/*
 * Holds one task record exchanged as JSON through Gson. Fields marked @Transient (the local id,
 * tagId, snoozeTo and syncTime) are left out of serialization. The rest map to the keys in their
 * annotations, with serverId carried under the JSON key "id".
 */
package com.fensalix.waterapp.data.db.entity

import org.joda.time.DateTime as Timestamp
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Defaults are computed per construction: each new instance gets a fresh random UUID as seriesId
 * and the current time for createdAt and modifiedTime. syncTime starts at epoch millisecond 0, and
 * title has no default.
 */
data class TaskEntity(
    @Transient
    override var id: Long = 0,

    @SerializedName("id")
    override var serverId: Long? = null,

    @SerializedName("title")
    override var title: String,

    @SerializedName("importance")
    override var importance: Int = 1,

    @SerializedName("memo")
    override var memo: String = "",

    @Transient
    override var tagId: Long = 0,

    @SerializedName("task_due_at")
    override var dueAt: Timestamp? = null,

    @Transient
    override var snoozeTo: Timestamp? = null,

    @SerializedName("is_repeating")
    override var isRepeating: Boolean = false,

    @SerializedName("repeating_amount")
    override var repeatingAmount: Int = 0,

    @SerializedName("repeating_unit")
    override var repeatingUnit: ITask.RepeatingUnit = ITask.RepeatingUnit.Day,

    @SerializedName("series_id")
    override var seriesId: String = UUID.randomUUID().toString(),

    @SerializedName("sequence_num")
    override var sequenceNum: Int = 1,

    @SerializedName("is_remind_enabled")
    override var isRemindEnabled: Boolean = false,

    @SerializedName("is_restored")
    override var isRestored: Boolean = false,

    @SerializedName("task_created_at")
    override val createdAt: Timestamp = Timestamp.now(),

    @SerializedName("task_done_at")
    override var doneAt: Timestamp? = null,

    @SerializedName("done_date")
    override var doneDate: Int? = null,

    @SerializedName("modified_time")
    override var modifiedTime: Timestamp = Timestamp.now(),

    @SerializedName("is_deleted")
    override var isDeleted: Boolean = false,

    @Transient
    override var syncTime: Timestamp = Timestamp(0L)

) : ITask {
    // Declared in the body, so it is left out of the generated equals, hashCode, toString and
    // copy, and copy() leaves it null. Gson still maps it to "tag_id".
    @SerializedName("tag_id")
    var tagServerId: Long? = null
}
