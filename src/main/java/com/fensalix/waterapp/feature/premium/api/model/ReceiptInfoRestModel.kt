package com.fensalix.waterapp.feature.premium.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as v95

@Keep
data class ReceiptInfoRestModel(
    @v95("receipt_tokens") val receiptTokens: List<String>,
    @v95("sku_id") val skuId: String,
    @v95("receipts") val receipts: List<ReceiptRestModel>
)
