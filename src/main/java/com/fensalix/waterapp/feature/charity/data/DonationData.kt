/*
 * Bundles overall and per-user donation totals, per-donation energy and water amounts, and a
 * metric or imperial unit.
 */
package com.fensalix.waterapp.feature.charity.data

import androidx.annotation.Keep

data class DonationData(
    val unit: WaterUnit,
    val allDonation: Float,
    val userDonation: Float,
    val charityEnergyPerDonation: Int,
    val waterAmountPerDonation: Float,
) {
    @Keep
    enum class WaterUnit { Metric, Imperial }
}
