package com.fensalix.waterapp.data.db.entity

data class TagWithColor(

    val entity: TagEntity

) : ITag by entity {

    // Keeps the tag's color id in step with the chosen color
    var tagColor: TagColorEntity = TagColorEntity.companion.getTAG_COLORS()["default"]!!
        set(value) {
            field = value
            // colorId is delegated, so this writes the wrapped TagEntity's colorId.
            colorId = field.id
        }

}
