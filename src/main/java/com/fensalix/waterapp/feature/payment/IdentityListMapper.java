/*
 * Hands back the same list of tasks it receives, so a list of tasks can be flattened back into
 * single items; one shared instance is reused.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Function;

import com.fensalix.waterapp.data.db.entity.TaskWithTag;

import java.util.List;

public final class IdentityListMapper<T, R> implements Function<List<TaskWithTag>, List<TaskWithTag>> {
    public static final IdentityListMapper INSTANCE = new IdentityListMapper<>();

    @Override
    public final List<TaskWithTag> apply(List<TaskWithTag> it) {
        return it;
    }
}
