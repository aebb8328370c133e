package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName

/**
 * Holds only the water amount, under the same SerializedName name as in UserRestModel.
 */
data class WaterAmountRestModel(
        @SerializedName(value = "water_amount") val waterAmount: Int
)
