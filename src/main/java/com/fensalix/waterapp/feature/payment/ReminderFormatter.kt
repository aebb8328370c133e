/*
 * Formats a reminder time in the user's chosen clock style.
 */
package com.fensalix.waterapp.feature.payment

import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

/**
 * The reminder time as the app shows it, on the 24-hour clock ("18:05") or the 12-hour one
 * ("6:05 PM").
 */
object ReminderFormatter {
    /**
     * "HH" pads the hour and "h" does not: 9:05 gives "09:05" or "9:05 AM". The AM/PM text follows
     * the default locale.
     */
    fun format(time: LocalTime, is24Hour: Boolean): String =
        DateTimeFormat.forPattern(if (is24Hour) "HH:mm" else "h:mm a").print(time)
}
