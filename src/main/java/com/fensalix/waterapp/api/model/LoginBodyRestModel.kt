/*
 * Pairs an email and a password as plain strings in one model.
 */
package com.fensalix.waterapp.api.model

data class LoginBodyRestModel(
    val email: String,
    val password: String
)
