package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.TaskWithTag;

import java.util.List;

/**
 * Returns the same list, not a copy, so the stages before and after share it.
 */
public final class IdentityListMapper<T, R> implements sb2<List<TaskWithTag>, List<TaskWithTag>> {
    public static final IdentityListMapper INSTANCE = new IdentityListMapper<>();

    @Override
    public final List<TaskWithTag> a(List<TaskWithTag> it) {
        return it;
    }
}
