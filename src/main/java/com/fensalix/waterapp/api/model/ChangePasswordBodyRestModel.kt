package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName as dg1

/**
 * Request body carrying the email, the current password and the new password.
 */
data class ChangePasswordBodyRestModel(
        val email: String,
        @dg1("old_password")
        val oldPassword: String,
        @dg1("new_password")
        val newPassword: String
)
