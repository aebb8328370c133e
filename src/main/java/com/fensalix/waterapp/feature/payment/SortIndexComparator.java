/*
 * Orders checklist entities by ascending sort index, and fails with a ClassCastException for any
 * other type.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.ChecklistEntity;

import java.util.Comparator;

public final class SortIndexComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T o1, T o2) {
        return Integer.compare(((ChecklistEntity) o1).getSortIndex(), ((ChecklistEntity) o2).getSortIndex());
    }

}
