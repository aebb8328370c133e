/*
 * Gson model of one receipt, carrying only its payment time.
 */
package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class ReceiptRestModel(
    @SerializedName("paid_at") val paidAt: DateTime
)
