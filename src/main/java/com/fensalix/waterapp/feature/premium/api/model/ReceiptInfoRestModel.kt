/*
 * Gson response for one SKU: its receipt tokens and receipt records.
 */
package com.fensalix.waterapp.feature.premium.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReceiptInfoRestModel(
    @SerializedName("receipt_tokens") val receiptTokens: List<String>,
    @SerializedName("sku_id") val skuId: String,
    @SerializedName("receipts") val receipts: List<ReceiptRestModel>
)
