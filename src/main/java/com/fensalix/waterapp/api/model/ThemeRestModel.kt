/*
 * Gson-mapped data for a theme tied to a location: three atlas image/JSON URL pairs, a config file
 * URL, a background image URL and a prefix.
 */
package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps snake_case JSON keys onto camelCase properties; gid and prefix keep their
 * property names as keys.
 */
data class ThemeRestModel(
        val gid: Long,
        @SerializedName(value = "location_gid") val locationGid: Long,
        @SerializedName(value = "basic_atlas_image_url") val basicAtlasImageUrl: String,
        @SerializedName(value = "basic_atlas_json_url") val basicAtlasJsonUrl: String,
        @SerializedName(value = "atlas_image_url") val atlasImageUrl: String,
        @SerializedName(value = "atlas_json_url") val atlasJsonUrl: String,
        @SerializedName(value = "config_file_url") val configFileUrl: String,
        @SerializedName(value = "shared_atlas_image_url") val sharedAtlasImageUrl: String,
        @SerializedName(value = "shared_atlas_json_url") val sharedAtlasJsonUrl: String,
        @SerializedName(value = "background_image_url") val backgroundImageUrl: String,
        val prefix: String
)
