/*
 * Carries a full task list plus last_updated_at as a Joda DateTime aliased Timestamp, shaped like
 * the tags payload.
 */
package com.fensalix.waterapp.api.model

import com.fensalix.waterapp.data.db.entity.TaskEntity
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime as Timestamp

data class TasksRestModel(
    val tasks: List<TaskEntity>,
    @SerializedName("last_updated_at")
    val lastUpdatedAt: Timestamp
)
