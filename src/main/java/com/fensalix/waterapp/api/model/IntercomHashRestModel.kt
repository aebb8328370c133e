package com.fensalix.waterapp.api.model

/**
 * A network representation of the Intercom hash object.
 */
data class IntercomHashRestModel(
    val hash: String
)
