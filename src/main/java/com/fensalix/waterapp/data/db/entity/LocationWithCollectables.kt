/*
 * Groups one location with its themes, characters and collectables in a single value.
 */
package com.fensalix.waterapp.data.db.entity

data class LocationWithCollectables (
    var location : LocationEntity,

    var themes: List<ThemeEntity>,

    var characters: List<CharacterWithSkin>,

    var colletables: List<CollectableEntity>

)
