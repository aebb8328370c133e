package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName as dg1

/**
 * A skin tied to a character by characterGid, with its atlas image and JSON given as separate
 * URLs.
 */
data class CharacterSkinRestModel(
        val gid: Long,
        @dg1("character_gid")
        val characterGid: Long,
        val prefix: String,
        val chance: Int,
        val price: Int,
        @dg1("is_default")
        val isDefault: Boolean,
        @dg1("atlas_image_url")
        val atlasImageUrl: String,
        @dg1("atlas_json_url")
        val atlasJsonUrl: String
)
