/*
 * Email with old and new passwords, serialized under snake_case JSON keys.
 */
package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName

data class ChangePasswordBodyRestModel(
        val email: String,
        @SerializedName("old_password")
        val oldPassword: String,
        @SerializedName("new_password")
        val newPassword: String
)
