package com.fensalix.waterapp.api.model

import com.fensalix.waterapp.data.db.entity.ChecklistEntity

/**
 * A network representation of a checklist object with its checklist-specific attributes.
 */
data class ChecklistRestModel(
    val checklist: ChecklistEntity
)
