/*
 * Gson body submitting a purchase receipt for one SKU, with the user's authenticate token and a
 * numeric payment system id.
 */
package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName

data class ReceiptBody(
        @SerializedName("authenticate_token") val authenticateToken: String,
        @SerializedName("sku_id") val skuId: String,
        @SerializedName("receipt_data") val receiptData: String,
        @SerializedName("payment_system_id") val paymentSystemId: Int
)
