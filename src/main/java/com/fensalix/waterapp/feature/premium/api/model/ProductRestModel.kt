package com.fensalix.waterapp.feature.premium.api.model

import com.google.gson.annotations.SerializedName as v95
import org.joda.time.DateTime

/**
 * Product from the server; only maxReceiptCount is nullable, so callers must handle its absence.
 */
data class ProductRestModel(
        @v95("created_at") val createdAt: DateTime,
        @v95("updated_at") val updatedAt: DateTime,
        @v95("project_pid") val projectPid: Int,
        @v95("pdid") val pdid: Int,
        @v95("sku_id") val skuId: String,
        @v95("product_type") val productType: String,
        @v95("price") val price: Float,
        @v95("max_receipt_count") val maxReceiptCount: Int?
)
