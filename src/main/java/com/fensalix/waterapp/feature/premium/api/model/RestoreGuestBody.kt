package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName as v95

/**
 * Unlike ReceiptBody, this restore request carries no authenticate token.
 */
data class RestoreGuestBody(
    @v95("receipt_data") val receiptData: String,
    @v95("sku_id") val skuId: String
)
