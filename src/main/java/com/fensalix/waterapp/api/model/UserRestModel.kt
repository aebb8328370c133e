/*
 * Gson-mapped user record whose water and coin amounts come from the snake_case keys water_amount
 * and coin_amount.
 */
package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName

data class UserRestModel(
        val id: Long,
        val name: String,
        val email: String,
        val avatar: String?,
        val locale: String?,
        @SerializedName(value = "water_amount") val waterAmount: Int,
        @SerializedName(value = "coin_amount") val coinAmount: Int
)
