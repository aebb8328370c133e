package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName as v95

/**
 * Charge parameters; userId is a Long and authenticateToken is required.
 */
data class PingPlusPlusChargeParameter(
    val channel: String,
    @v95("user_id") val userId: Long,
    @v95("authenticate_token") val authenticateToken: String
)
