/*
 * Carries a location's network fields, with colors and atlas image and JSON URLs kept as raw
 * strings.
 */
package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName

data class LocationRestModel(
    val gid: Long,
    val prefix: String,
    @SerializedName("premium_required")
    val premiumRequired: Boolean,
    val chance: Int,
    @SerializedName("banner_color")
    val bannerColor: String,
    @SerializedName("banner_background_color")
    val bannerBackgroundColor: String,
    @SerializedName("collectable_background_color")
    val collectableBackgroundColor: String,
    @SerializedName("atlas_image_url")
    val atlasImageUrl: String,
    @SerializedName("atlas_json_url")
    val atlasJsonUrl: String
)
