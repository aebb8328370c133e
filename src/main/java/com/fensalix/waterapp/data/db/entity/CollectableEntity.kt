/*
 * Models a collectable item with ids, a prefix, unlock and seen flags and a price, and builds
 * string keys from its gid. Instances come either from a REST model or from a built-in default
 * set.
 */
package com.fensalix.waterapp.data.db.entity

import com.fensalix.waterapp.api.model.CollectableRestModel

data class CollectableEntity(
    val gid: Long = 0,
    val locationGid: Long = 0,
    val prefix: String,
    var isUnlocked: Boolean = false,
    var isSeen: Boolean = false,
    val price: Int = DEFAULT_PRICE
) {

    /**
     * For gid 4 this gives item_4_name.
     */
    val nameStringKey: String get() {
        return "item_${this.gid}_name"
    }

    val descriptionStringKey: String get() {
        return "item_${this.gid}_description"
    }

    companion object {
        const val DEFAULT_PRICE = 300

        /**
         * The unlock and seen flags start false here.
         */
        fun from(collectable: CollectableRestModel): CollectableEntity {
            return CollectableEntity(
                gid = collectable.gid,
                locationGid = collectable.locationGid,
                prefix = collectable.prefix,
                price = collectable.price
            )
        }

        /**
         * Yields six locked items, gids 1 to 6, all at location 2.
         */
        fun populateDefaults() : List<CollectableEntity> {
            return (1L .. 6L).map {
                CollectableEntity(
                    gid = it,
                    locationGid = 2L,
                    prefix = "item_$it",
                    isUnlocked = false
                )
            }
        }
    }
}
