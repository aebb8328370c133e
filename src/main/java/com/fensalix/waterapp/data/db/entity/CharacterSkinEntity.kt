/*
 * Describes a character skin with its seen, unlocked, default and price state, and derives
 * per-skin string keys from its gid. Skins come from built-in defaults or from a REST model.
 */
package com.fensalix.waterapp.data.db.entity

import com.fensalix.waterapp.api.model.CharacterSkinRestModel

data class CharacterSkinEntity(
  val gid: Long = 0,
  val prefix: String,
  val characterGid: Long = 0,
  var isSeen: Boolean = false,
  var isUnlocked: Boolean = false,
  var isDefault: Boolean = true,
  var price: Int = DEFAULT_PRICE
) {
  /**
   * Keys are built from gid, so skin 3 gives "character_3_name", "character_3_speaking" and
   * "character_3_background".
   */
  val nameStringKey: String
    get() = "character_${gid}_name"
  val speakingStringKey: String
    get() = "character_${gid}_speaking"
  val backgroundStringKey: String
    get() = "character_${gid}_background"

  companion object {
    const val DEFAULT_PRICE = 300

    fun populateDefaults(): List<CharacterSkinEntity> {
      // Makes one skin per character 1 to 9 with a matching gid; only skins 1 and 2 start
      // unlocked, and all keep price 300.
      return (1.rangeTo(9)).map { id ->
        CharacterSkinEntity(gid = id.toLong(), prefix = "character_$id", characterGid = id.toLong(),
          isUnlocked = id <= 2)
      }
    }

    fun from(restModel: CharacterSkinRestModel): CharacterSkinEntity {
      // The REST model supplies no seen or unlocked state, so both stay false.
      return CharacterSkinEntity(
        gid = restModel.gid,
        prefix = restModel.prefix,
        characterGid = restModel.characterGid,
        isDefault = restModel.isDefault,
        price = restModel.price
      )
    }
  }
}
