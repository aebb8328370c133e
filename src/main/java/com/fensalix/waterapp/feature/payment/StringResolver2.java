/*
 * Formats a string resource through the held Context, passing along a copy of the format
 * arguments.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import java.util.Arrays;

public final class StringResolver2 {
    public final Context context;

    public StringResolver2(Context context) {
        this.context = context;
    }

    public final String getString(int resource, Object... arguments) {
        String string = this.context.getString(resource, Arrays.copyOf(arguments, arguments.length));
        return string;
    }
}
