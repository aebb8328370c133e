package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName

/**
 * A network representation of treasure chest item object.
 *
 * @param itemType a type of the chest item. The enum constant representation of this property is included in {@see #type}
 * @param item a chest item object that can be various object types like coins or location
 * @param waterAmount the water amount of the chest item
 */
data class ChestRestModel<T>(
    @SerializedName("item_type")
    val itemType: String,

    val item: T,

    @SerializedName("water_amount")
    val waterAmount: Int
) {
    /** Returns a chest item type based on the [itemType] string.
     * @return the type of the chest item
     */
    val type: Type
        get() = Type.valueOf(itemType)

    /** A type list of possible chest items */
    enum class Type {
        // Type.valueOf matches names exactly and case-sensitively, so itemType must equal a
        // constant name. Any other string throws IllegalArgumentException when type is read, so
        // renaming a constant changes parsing.
        Location,
        CharacterSkin,
        Collectable,
        Coin
    }
}
