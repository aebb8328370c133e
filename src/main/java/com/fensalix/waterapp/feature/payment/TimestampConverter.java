/*
 * Room calls these two inverse methods for each column: 0L becomes the epoch instant in the
 * default time zone, and getMillis returns 0L again.
 */
package com.fensalix.waterapp.feature.payment;

import org.joda.time.DateTime;

/**
 * Room type converter for every date column: a DateTime is stored as its epoch milliseconds, and
 * NULL stays null both ways.
 */
public final class TimestampConverter {
    public final DateTime fromTimestamp(Long value) {
        return value == null ? null : new DateTime(value.longValue());
    }

    public final Long toTimestamp(DateTime date) {
        return date == null ? null : date.getMillis();
    }
}
