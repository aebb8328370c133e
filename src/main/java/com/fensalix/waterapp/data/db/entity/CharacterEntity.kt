/*
 * Holds a character's id, location id and prefix, and builds them either as nine built-in defaults
 * or from a REST model; Gson reads the location under the key "location_gid".
 */
package com.fensalix.waterapp.data.db.entity

import com.fensalix.waterapp.api.model.CharacterRestModel
import com.google.gson.annotations.SerializedName

data class CharacterEntity(
  val gid: Long,
  @SerializedName("location_gid")
  val locationGid: Long,
  val prefix: String
) {
  companion object {
    fun populateDefaults(): List<CharacterEntity> {
      return (1L..9L).map { characterId ->
        val locationId: Long = if (characterId <= 2) 1L else 2L
        CharacterEntity(gid = characterId, locationGid = locationId, prefix = "character_$characterId")
      }
    }

    fun from(restModel: CharacterRestModel): CharacterEntity {
      return CharacterEntity(gid = restModel.gid, locationGid = restModel.locationGid,
        prefix = restModel.prefix)
    }
  }
}
