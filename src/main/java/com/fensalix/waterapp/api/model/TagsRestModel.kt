package com.fensalix.waterapp.api.model

import com.fensalix.waterapp.data.db.entity.TagEntity
import com.fensalix.waterapp.feature.payment.SerializedName
import com.fensalix.waterapp.feature.payment.Timestamp

/**
 * The tag list is paired with one last_updated_at timestamp for the whole batch.
 */
data class TagsRestModel(
    val tags: List<TagEntity>,
    @SerializedName("last_updated_at")
    val lastUpdatedAt: Timestamp
)
