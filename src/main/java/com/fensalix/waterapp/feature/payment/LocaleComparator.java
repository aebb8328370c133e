package com.fensalix.waterapp.feature.payment;

import java.util.Comparator;
import java.util.Locale;

public final class LocaleComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return IntCompare.compareValues(((Locale) first).toString(), ((Locale) second).toString());
    }
}
