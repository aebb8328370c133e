package com.fensalix.waterapp.api.model

import com.fensalix.waterapp.data.db.entity.ChecklistEntity
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime as Timestamp

/**
 * A network representation of checklist objects with a list of checklist-specific attributes.
 */
data class ChecklistsRestModel(
    @SerializedName("last_updated_at")
    val lastUpdatedAt: Timestamp,

    val checklists: List<ChecklistEntity>
)
