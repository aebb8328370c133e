package com.fensalix.waterapp.data.db.entity;

import android.content.Context;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.IntRange;
import com.fensalix.waterapp.feature.payment.Intrinsics;
import com.fensalix.waterapp.feature.payment.SerializedName;
import com.fensalix.waterapp.feature.payment.Timestamp;

import kotlin.NoWhenBranchMatchedException;

/**
 * Task row contract. Importance runs from LEAST_IMPORTANT_LEVEL (1) to MOST_IMPORTANT_LEVEL (3).
 * The constants are repeated in Companion and must match.
 */
public interface ITask {
    /**
     * The default is the least important level, 1.
     */
    int DEFAULT_IMPORTANCE = 1;
    int LEAST_IMPORTANT_LEVEL = 1;
    int MOST_IMPORTANT_LEVEL = 3;
    Companion companion = Companion.$$INSTANCE;

    public static enum RepeatingUnit{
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

        public final String getString() {
            return string;
        }

        public final String string;
        RepeatingUnit(String string) {
            this.string = string;
        }
    }


    /**
     * Maps units to and from their stored text. toString(Day) gives "day", and toUnit("day") gives
     * Day.
     */
    public static final class RepeatingUnitTypeConverter {
        public final String toString(RepeatingUnit unit) {
            Intrinsics.requireParam(unit, "unit");
            return unit.getString();
        }

        /**
         * Any text that matches no unit throws IllegalArgumentException naming the value. A new
         * RepeatingUnit constant needs its own branch here, or it can be written but not read
         * back.
         */
        public final RepeatingUnit toUnit(String unit) {
            Intrinsics.requireParam(unit, "unit");
            if (Intrinsics.isSame(unit, RepeatingUnit.Minute.getString())) {
                return RepeatingUnit.Minute;
            }
            else if (Intrinsics.isSame(unit, RepeatingUnit.Hour.getString())) {
                return RepeatingUnit.Hour;
            }
            else if (Intrinsics.isSame(unit, RepeatingUnit.Day.getString())) {
                return RepeatingUnit.Day;
            }
            else if (Intrinsics.isSame(unit, RepeatingUnit.Week.getString())) {
                return RepeatingUnit.Week;
            }
            else if (Intrinsics.isSame(unit, RepeatingUnit.Month.getString())) {
                return RepeatingUnit.Month;
            }
            else if (Intrinsics.isSame(unit, RepeatingUnit.Year.getString())) {
                return RepeatingUnit.Year;
            }
            else {
                throw new IllegalArgumentException("Could not recognize unit value: " + unit);
            }
        }
    }

    long getId();

    void setId(long value);

    long getTagId();

    void setTagId(long value);

    String getTitle();

    void setTitle(String value);

    String getMemo();

    void setMemo(String value);

    Integer getDoneDate();

    void setDoneDate(Integer value);

    boolean isRemindEnabled();

    void setRemindEnabled(boolean value);

    Timestamp getDueAt();

    void setDueAt(Timestamp value);

    Timestamp getDoneAt();

    void setDoneAt(Timestamp value);

    Timestamp getSnoozeTo();

    void setSnoozeTo(Timestamp value);

    Long getServerId();

    void setServerId(Long value);

    Timestamp getSyncTime();

    void setSyncTime(Timestamp value);

    Timestamp getModifiedTime();

    void setModifiedTime(Timestamp value);

    boolean isDeleted();

    void setDeleted(boolean value);

    /**
     * isDone and isDueDateSet have default bodies in DefaultImpls.
     */
    boolean isDone();

    boolean isDueDateSet();

    int getImportance();

    void setImportance(int value);

    int getRepeatingAmount();

    void setRepeatingAmount(int value);

    boolean isRepeating();

    void setRepeating(boolean value);

    RepeatingUnit getRepeatingUnit();

    void setRepeatingUnit(RepeatingUnit value);

    String getSeriesId();

    void setSeriesId(String value);

    int getSequenceNum();

    void setSequenceNum(int value);

    Timestamp getCreatedAt();

    boolean isRestored();

    void setRestored(boolean value);

    public static final class Companion {

        public static final int LEAST_IMPORTANT_LEVEL = 1;
        public static final int MOST_IMPORTANT_LEVEL = 3;
        public static final int DEFAULT_IMPORTANCE = 1;
        public static final Companion $$INSTANCE = new Companion();
        public static final IntRange IMPORTANCE_LEVEL_RANGE = new IntRange(LEAST_IMPORTANT_LEVEL, MOST_IMPORTANT_LEVEL);

        public final IntRange getIMPORTANCE_LEVEL_RANGE() {
            return IMPORTANCE_LEVEL_RANGE;
        }

        /**
         * Returns the localized label for a unit. Each branch checks that getString returned a
         * value before using it.
         */
        public final String getRepeatingUnitString(Context context, RepeatingUnit unit) {
            Intrinsics.requireParam(context, "context");
            Intrinsics.requireParam(unit, "unit");
            switch (unit) {
                case Minute:
                    String minuteString = context.getString(R.string.common_unit_minute);
                    Intrinsics.requireValue(minuteString, "context.getString(R.string.common_unit_minute)");
                    return minuteString;
                case Hour:
                    String hourString = context.getString(R.string.common_unit_hour);
                    Intrinsics.requireValue(hourString, "context.getString(R.string.common_unit_hour)");
                    return hourString;
                case Day:
                    String dayString = context.getString(R.string.common_unit_day);
                    Intrinsics.requireValue(dayString, "context.getString(R.string.common_unit_day)");
                    return dayString;
                case Week:
                    String weekString = context.getString(R.string.common_unit_week);
                    Intrinsics.requireValue(weekString, "context.getString(R.string.common_unit_week)");
                    return weekString;
                case Month:
                    String monthString = context.getString(R.string.common_unit_month);
                    Intrinsics.requireValue(monthString, "context.getString(R.string.common_unit_month)");
                    return monthString;
                case Year:
                    String YearString = context.getString(R.string.common_unit_year);
                    Intrinsics.requireValue(YearString, "context.getString(R.string.common_unit_year)");
                    return YearString;
            }
            // Reached only by a constant that has no case above. All six current units return
            // earlier.
            throw new NoWhenBranchMatchedException();
        }

    }

    final class DefaultImpls {
        /**
         * Done-ness comes only from doneAt being non-null; doneDate is not consulted.
         */
        public static boolean isDone(ITask iTask) {
            return iTask.getDoneAt() == null ? false : true;
        }

        /**
         * A due date counts as set only when dueAt is non-null.
         */
        public static boolean isDueDateSet(ITask iTask) {
            return iTask.getDueAt() != null;
        }
    }

}
