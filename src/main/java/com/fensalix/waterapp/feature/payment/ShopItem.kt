/*
 * A sealed set of shop entries: a coin amount, or a character skin, collectable or location backed
 * by its database entity. Each item backed by an entity reads gid, isSeen and isUnlocked from that
 * entity on every access. CoinItem has no entity, and reading any of those three properties on it
 * throws IllegalAccessError, so callers must check the kind first.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import com.fensalix.waterapp.data.db.entity.CollectableEntity;
import com.fensalix.waterapp.data.db.entity.LocationEntity;

sealed class ShopItem {
    /**
     * As a data class, two CoinItems with the same amount compare equal.
     */
    data class CoinItem(
            val amount: Int
    ): ShopItem() {

        /**
         * These getters throw rather than return a default value, so code that treats every
         * ShopItem alike fails on coins.
         */
        override val gid: Long
            get() = throw IllegalAccessError()

        override val isSeen: Boolean
            get() = throw IllegalAccessError()

        override val isUnlocked: Boolean
            get() = throw IllegalAccessError()
    }

    data class CharacterSkinItem(val entity: CharacterSkinEntity): ShopItem() {
        override val gid: Long
            get() = entity.gid
        override val isSeen: Boolean
            get() = entity.isSeen
        override val isUnlocked: Boolean
            get() = entity.isUnlocked
    }

    data class CollectableItem(val entity: CollectableEntity): ShopItem() {
        override val gid: Long
            get() = entity.gid
        override val isSeen: Boolean
            get() = entity.isSeen
        override val isUnlocked: Boolean
            get() = entity.isUnlocked
    }

    data class LocationItem(val entity: LocationEntity): ShopItem() {
        override val gid: Long
            get() = entity.gid
        override val isSeen: Boolean
            get() = entity.isSeen
        override val isUnlocked: Boolean
            get() = entity.isUnlocked
    }

    abstract val gid: Long
    abstract val isSeen: Boolean
    abstract val isUnlocked: Boolean
}
