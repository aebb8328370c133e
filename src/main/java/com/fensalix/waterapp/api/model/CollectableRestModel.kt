/*
 * Holds a collectable's network fields; Gson maps the location_gid key onto locationGid.
 */
package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName

data class CollectableRestModel(
    val gid: Long,
    val prefix: String,
    @SerializedName("location_gid")
    val locationGid: Long,
    val chance: Int,
    val price: Int
)
