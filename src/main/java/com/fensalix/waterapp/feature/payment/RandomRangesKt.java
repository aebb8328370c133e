/*
 * Static helpers: one extracts the top bits of an int, and the other rejects an empty half-open
 * int range with an IllegalArgumentException.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.jvm.internal.Intrinsics;

public final class RandomRangesKt {
    // Returns the upper `shift` bits of the value, or 0 when shift is 0.
    public static final int shiftOrMask(int value, int shift) {
        // Java masks shift distances to five bits, so for shift 0 the distance 32 becomes 0 and
        // would return value itself; (-shift) >> 31 is 0 then and all ones for positive shift,
        // which zeroes that case.
        return value >>> 32 - shift & (-shift) >> 31;
    }

    public static final void checkNonEmptyRange(int from, int until) {
        // The range is half-open, so from 5 and until 5 is already empty and throws.
        boolean nonEmpty = (until > from);
        if (!nonEmpty) {
            String message = describeEmptyRange(Integer.valueOf(from), Integer.valueOf(until));
            throw new IllegalArgumentException(message.toString());
        }
    }

    public static final String describeEmptyRange(Object from, Object until) {
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(until, "until");
        return "Random range is empty: [" + from + ", " + until + ").";
    }

}
