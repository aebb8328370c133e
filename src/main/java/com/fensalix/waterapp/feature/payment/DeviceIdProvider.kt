/*
 * Derives a device id by joining the ANDROID_ID setting with the hardware serial and hashing that
 * into a name-based UUID string, so identical inputs always give the same id.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

object DeviceIdProvider {
    fun generateDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // Since Android 10 getSerial is refused to ordinary apps: the id then rests on ANDROID_ID.
        val serialNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try { Build.getSerial() } catch (e: SecurityException) { Build.UNKNOWN }
        } else {
            Build.SERIAL
        }

        val uniqueIdentifier = androidId + serialNumber
        // nameUUIDFromBytes hashes with MD5 (type 3), so any input length yields the 36-character
        // UUID form.
        val result = UUID.nameUUIDFromBytes(uniqueIdentifier.toByteArray()).toString()
        return result
    }
}
