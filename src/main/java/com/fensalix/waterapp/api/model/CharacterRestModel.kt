/*
 * Character record linking an id, a location id and a prefix.
 */
package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName

data class CharacterRestModel(
    val gid: Long,
    @SerializedName("location_gid") val locationGid: Long,
    val prefix: String
)
