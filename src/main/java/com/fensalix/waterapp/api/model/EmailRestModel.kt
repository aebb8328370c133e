package com.fensalix.waterapp.api.model

/**
 * A network representation of the email object.
 */
data class EmailRestModel(
    val email: String
)
