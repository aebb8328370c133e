/*
 * Gson-mapped payload holding a list of receipt tokens under receipt_tokens and one sku_id.
 */
package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName

data class ReceiptRestModel(
    @SerializedName("receipt_tokens")
    val receiptTokens: List<String>,
    @SerializedName("sku_id")
    val skuId: String
)
