package com.fensalix.waterapp.feature.payment;

import androidx.room.util.StringUtil;

/**
 * Room's StringUtil under the name the generated DAO code uses.
 */
public final class jg {
    public static StringBuilder a() {
        return StringUtil.newStringBuilder();
    }

    public static void a(StringBuilder builder, int count) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
