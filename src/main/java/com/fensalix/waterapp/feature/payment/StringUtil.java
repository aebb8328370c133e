/*
 * Gives Java code direct entry points onto the kotlin.text string functions.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Java callers' way to the Kotlin string helpers; split takes the arguments of the compiled
 * split$default (the mask and marker select the defaults).
 */
public final class StringUtil {
    public static List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        // mask & 2 means ignoreCase was left out and mask & 4 that limit was; mask 6 splits
        // case-sensitively with limit 0, meaning no limit. marker is ignored.
        return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    public static boolean contains$default(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    public static String padStart(String text, int length, char padChar) {
        return StringsKt.padStart(text, length, padChar);
    }

    public static String trim(String text) {
        return StringsKt.trim((CharSequence) text).toString();
    }
}
