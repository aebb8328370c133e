/*
 * Holds email, token and password as three required non-null strings, with keys named after the
 * properties.
 */
package com.fensalix.waterapp.api.model

data class ResetPasswordRestModel(
    val email: String,
    val token: String,
    val password: String
)
