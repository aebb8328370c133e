package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

object DeviceIdProvider {
    @Throws(SecurityException::class)
    fun generateDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // getSerial throws SecurityException without phone-state permission.
        val serialNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Build.getSerial()
        } else {
            Build.SERIAL
        }

        val uniqueIdentifier = androidId + serialNumber
        // The same ANDROID_ID and serial always give the same name-based UUID.
        val result = UUID.nameUUIDFromBytes(uniqueIdentifier.toByteArray()).toString()
        return result
    }
}
