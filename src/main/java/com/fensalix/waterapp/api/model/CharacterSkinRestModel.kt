/*
 * Skin record tying a character id to price, chance, default flag and atlas URLs.
 */
package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps each camelCase property to its snake_case JSON key, e.g. atlasJsonUrl to
 * atlas_json_url.
 */
data class CharacterSkinRestModel(
        val gid: Long,
        @SerializedName("character_gid")
        val characterGid: Long,
        val prefix: String,
        val chance: Int,
        val price: Int,
        @SerializedName("is_default")
        val isDefault: Boolean,
        @SerializedName("atlas_image_url")
        val atlasImageUrl: String,
        @SerializedName("atlas_json_url")
        val atlasJsonUrl: String
)
