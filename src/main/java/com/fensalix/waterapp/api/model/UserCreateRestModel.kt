/*
 * New-user payload; passwordConfirmation is sent as password_confirmation, and avatar and locale
 * may be null.
 */
package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName

data class UserCreateRestModel(
        val name: String,
        val email: String,
        val password: String,
        @SerializedName(value = "password_confirmation") val passwordConfirmation: String,
        val avatar: String?,
        val locale: String?
)
