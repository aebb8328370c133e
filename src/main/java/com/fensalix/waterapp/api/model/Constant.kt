/*
 * Holds one key and value, both kept as plain strings.
 */
package com.fensalix.waterapp.api.model

data class Constant(
    val key: String,
    val value: String
) {
    /**
     * Known key names; both listed keys start with VALID_PREFIX.
     */
    companion object {
        const val KEY_DEPRECATED_BUILD = "android_deprecated_build"
        const val KEY_DEPRECATED_TIMESTAMP = "android_deprecated_timestamp"
        const val VALID_PREFIX = "android_"
    }
}
