/*
 * Wraps a single TagEntity, which appears in JSON under the key tag.
 */
package com.fensalix.waterapp.api.model

import com.fensalix.waterapp.data.db.entity.TagEntity

data class TagRestModel(
    val tag: TagEntity
)
