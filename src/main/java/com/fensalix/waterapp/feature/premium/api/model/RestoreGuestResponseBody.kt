/*
 * Gson response to a guest restore, returning only a login token.
 */
package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName

data class RestoreGuestResponseBody(
    @SerializedName("login_token") val loginToken: String
)
