/*
 * Gson model of one product the server sells, keyed by its store SKU id, with type, price and Joda
 * timestamps.
 */
package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class ProductRestModel(
        @SerializedName("created_at") val createdAt: DateTime,
        @SerializedName("updated_at") val updatedAt: DateTime,
        @SerializedName("project_pid") val projectPid: Int,
        @SerializedName("pdid") val pdid: Int,
        @SerializedName("sku_id") val skuId: String,
        @SerializedName("product_type") val productType: String,
        @SerializedName("price") val price: Float,
        @SerializedName("max_receipt_count") val maxReceiptCount: Int?
)
