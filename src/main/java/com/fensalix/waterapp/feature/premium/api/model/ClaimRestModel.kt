package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName as v95

/**
 * Claim request; both forceDeliver and receiptToken are required and non-null.
 */
data class ClaimRestModel(
    @v95("force_deliver")
    val forceDeliver: Boolean,
    @v95("receipt_token")
    val receiptToken: String
)
