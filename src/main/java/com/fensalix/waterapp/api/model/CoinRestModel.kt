package com.fensalix.waterapp.api.model

/**
 * A network representation of number of coins.
 */
data class CoinRestModel(
    val coin: Int
)
