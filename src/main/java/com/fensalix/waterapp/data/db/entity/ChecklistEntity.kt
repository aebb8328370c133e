/*
 * Gson maps the server fields through SerializedName. The local id, taskId and syncTime are marked
 * transient, so Gson skips them in JSON. A new syncTime defaults to the epoch.
 */
package com.fensalix.waterapp.data.db.entity

import org.joda.time.DateTime
import com.google.gson.annotations.SerializedName

/**
 * Entity class for checklists
 */

data class ChecklistEntity(
  @Transient
  var id:Long = 0,
  @SerializedName(value = "id")
  var serverId: Long? = null,
  @Transient
  var taskId: Long = 0,
  @SerializedName(value = "task_id")
  var taskServerId: Long? = null,
  @SerializedName(value = "is_checked")
  var isChecked: Boolean = false,
  @SerializedName(value = "title")
  var title: String = "",
  @SerializedName(value = "sort_index")
  var sortIndex: Int = 0,
  @SerializedName(value = "modified_time")
  var modifiedTime: DateTime = DateTime.now(),
  @SerializedName(value = "is_deleted")
  var isDeleted: Boolean = false,
  @Transient
  var syncTime: DateTime = DateTime(0L)
) {
  /**
   * Copies only taskId, isChecked and title. The ids reset to 0 and null, sortIndex to 0,
   * isDeleted to false, and modifiedTime to now.
   */
  fun newCopy(): ChecklistEntity {
    return ChecklistEntity().apply {
      taskId = this@ChecklistEntity.taskId
      isChecked = this@ChecklistEntity.isChecked
      title = this@ChecklistEntity.title
    }
  }
}
