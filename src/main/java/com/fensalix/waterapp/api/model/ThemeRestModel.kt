package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName as dg1

/**
 * All eleven values are non-nullable with no defaults, so every URL, gid, locationGid and prefix
 * must be supplied to build one.
 */
data class ThemeRestModel(
        val gid: Long,
        @dg1(value = "location_gid") val locationGid: Long,
        @dg1(value = "basic_atlas_image_url") val basicAtlasImageUrl: String,
        @dg1(value = "basic_atlas_json_url") val basicAtlasJsonUrl: String,
        @dg1(value = "atlas_image_url") val atlasImageUrl: String,
        @dg1(value = "atlas_json_url") val atlasJsonUrl: String,
        @dg1(value = "config_file_url") val configFileUrl: String,
        @dg1(value = "shared_atlas_image_url") val sharedAtlasImageUrl: String,
        @dg1(value = "shared_atlas_json_url") val sharedAtlasJsonUrl: String,
        @dg1(value = "background_image_url") val backgroundImageUrl: String,
        val prefix: String
)
