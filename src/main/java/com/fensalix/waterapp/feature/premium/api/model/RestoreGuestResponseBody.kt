package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName as v95

/**
 * Guest restore response; loginToken is required and non-null.
 */
data class RestoreGuestResponseBody(
    @v95("login_token") val loginToken: String
)
