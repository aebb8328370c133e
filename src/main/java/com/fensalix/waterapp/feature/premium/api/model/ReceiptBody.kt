package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName as v95

/**
 * Receipt submission tying receipt data to a sku and payment system id.
 */
data class ReceiptBody(
        @v95("authenticate_token") val authenticateToken: String,
        @v95("sku_id") val skuId: String,
        @v95("receipt_data") val receiptData: String,
        @v95("payment_system_id") val paymentSystemId: Int
)
