/*
 * Carries a full tag list plus last_updated_at, held as a Joda DateTime under the alias Timestamp.
 */
package com.fensalix.waterapp.api.model

import com.fensalix.waterapp.data.db.entity.TagEntity
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime as Timestamp

data class TagsRestModel(
    val tags: List<TagEntity>,
    @SerializedName("last_updated_at")
    val lastUpdatedAt: Timestamp
)
