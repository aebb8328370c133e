/*
 * Gson charge parameters: a payment channel plus the user's id and authenticate token.
 */
package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName

data class PingPlusPlusChargeParameter(
    val channel: String,
    @SerializedName("user_id") val userId: Long,
    @SerializedName("authenticate_token") val authenticateToken: String
)
