/*
 * Describes task rows, with the repeat unit kept as lowercase text. RepeatingUnitTypeConverter
 * turns units to and from that text, @SerializedName gives Gson the same text in JSON, and
 * getRepeatingUnitString gives the localized label for display. The derived flags isDone and
 * isDueDateSet read only the nullable doneAt and dueAt timestamps. The companion bounds importance
 * with IMPORTANCE_LEVEL_RANGE.
 */
package com.fensalix.waterapp.data.db.entity

import android.content.Context
import com.fensalix.waterapp.china.R
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Task row contract. Importance runs from LEAST_IMPORTANT_LEVEL (1) to MOST_IMPORTANT_LEVEL (3).
 */
interface ITask {

    enum class RepeatingUnit(val string: String) {
        @SerializedName("minute")
        Minute("minute"),
        @SerializedName("hour")
        Hour("hour"),
        @SerializedName("day")
        Day("day"),
        @SerializedName("week")
        Week("week"),
        @SerializedName("month")
        Month("month"),
        @SerializedName("year")
        Year("year");
    }

    /**
     * Maps units to and from their stored text. toString(Day) gives "day", and toUnit("day") gives
     * Day.
     */
    class RepeatingUnitTypeConverter {
        fun toString(unit: RepeatingUnit): String {
            return unit.string
        }

        /**
         * Any text that matches no unit throws IllegalArgumentException naming the value. A new
         * RepeatingUnit constant needs its own branch here, or it can be written but not read
         * back.
         */
        fun toUnit(unit: String): RepeatingUnit {
            // Compares against each constant's string instead of using valueOf, because the stored
            // text is lowercase and the constant names are capitalised; valueOf("day") would not
            // find Day.
            return when (unit) {
                RepeatingUnit.Minute.string -> RepeatingUnit.Minute
                RepeatingUnit.Hour.string -> RepeatingUnit.Hour
                RepeatingUnit.Day.string -> RepeatingUnit.Day
                RepeatingUnit.Week.string -> RepeatingUnit.Week
                RepeatingUnit.Month.string -> RepeatingUnit.Month
                RepeatingUnit.Year.string -> RepeatingUnit.Year
                else -> throw IllegalArgumentException("Could not recognize unit value: $unit")
            }
        }
    }

    var id: Long

    var tagId: Long

    var title: String

    var memo: String

    var doneDate: Int?

    var isRemindEnabled: Boolean

    var dueAt: DateTime?

    var doneAt: DateTime?

    var snoozeTo: DateTime?

    var serverId: Long?

    var syncTime: DateTime

    var modifiedTime: DateTime

    var isDeleted: Boolean

    /**
     * Done-ness comes only from doneAt being non-null; doneDate is not consulted.
     */
    val isDone: Boolean
        get() = doneAt != null

    /**
     * A due date counts as set only when dueAt is non-null.
     */
    val isDueDateSet: Boolean
        get() = dueAt != null

    var importance: Int

    var repeatingAmount: Int

    var isRepeating: Boolean

    var repeatingUnit: RepeatingUnit

    var seriesId: String

    var sequenceNum: Int

    val createdAt: DateTime

    var isRestored: Boolean

    companion object {
        /**
         * The default is the least important level, 1.
         */
        const val DEFAULT_IMPORTANCE = 1
        const val LEAST_IMPORTANT_LEVEL = 1
        const val MOST_IMPORTANT_LEVEL = 3
        /**
         * Inclusive at both ends, so "in IMPORTANCE_LEVEL_RANGE" is true for 1, 2 and 3 and false
         * for 0 or 4.
         */
        val IMPORTANCE_LEVEL_RANGE = IntRange(LEAST_IMPORTANT_LEVEL, MOST_IMPORTANT_LEVEL)

        /**
         * Returns the localized label for a unit.
         */
        fun getRepeatingUnitString(context: Context, unit: RepeatingUnit): String {
            // The when covers every constant with no else branch. Adding a RepeatingUnit constant
            // therefore stops this from compiling until the constant gets a label, whereas toUnit
            // fails only at run time.
            return when (unit) {
                RepeatingUnit.Minute -> context.getString(R.string.common_unit_minute)
                RepeatingUnit.Hour -> context.getString(R.string.common_unit_hour)
                RepeatingUnit.Day -> context.getString(R.string.common_unit_day)
                RepeatingUnit.Week -> context.getString(R.string.common_unit_week)
                RepeatingUnit.Month -> context.getString(R.string.common_unit_month)
                RepeatingUnit.Year -> context.getString(R.string.common_unit_year)
            }
        }
    }
}
