/*
 * Gson body restoring a guest purchase from raw receipt data and its SKU.
 */
package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName

data class RestoreGuestBody(
    @SerializedName("receipt_data") val receiptData: String,
    @SerializedName("sku_id") val skuId: String
)
