/*
 * Orders values by their Locale.toString text, such as en_US, so both arguments must be Locale
 * instances or the cast throws.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.Comparator;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;

public final class LocaleComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Locale) first).toString(), ((Locale) second).toString());
    }
}
