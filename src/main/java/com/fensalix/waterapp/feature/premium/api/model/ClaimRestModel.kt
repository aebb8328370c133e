/*
 * Gson body that claims one receipt token, optionally forcing delivery.
 */
package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName

data class ClaimRestModel(
    @SerializedName("force_deliver")
    val forceDeliver: Boolean,
    @SerializedName("receipt_token")
    val receiptToken: String
)
