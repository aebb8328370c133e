/*
 * Payload of device token, receipt token and fingerprint with snake_case JSON keys; Gson can still
 * read the private fields by reflection.
 */
package com.fensalix.waterapp.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RestoreRestModel(
    @SerializedName("device_token")
    private val deviceToken: String,
    @SerializedName("receipt_token")
    private val receiptToken: String,
    @SerializedName("fingerprint")
    private val fingerprint: String
)
