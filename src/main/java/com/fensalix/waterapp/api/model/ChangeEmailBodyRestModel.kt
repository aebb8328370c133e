/*
 * Immutable pair of an email and a password.
 */
package com.fensalix.waterapp.api.model

data class ChangeEmailBodyRestModel(
        val email: String,
        val password: String
)
