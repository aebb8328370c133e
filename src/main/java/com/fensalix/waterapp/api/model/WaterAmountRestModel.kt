package com.fensalix.waterapp.api.model

import com.google.gson.annotations.SerializedName as dg1

/**
 * Holds only the water amount, under the same dg1 name as in UserRestModel.
 */
data class WaterAmountRestModel(
        @dg1(value = "water_amount") val waterAmount: Int
)
