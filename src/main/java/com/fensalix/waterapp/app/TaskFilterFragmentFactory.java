/*
 * Shared factory behind MainActivity's filterFragment lazy: each invoke builds a new
 * TaskFilterFragment, and the lazy calls it only once per activity.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.TaskFilterFragment;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Lambda;

public final class TaskFilterFragmentFactory extends Lambda<TaskFilterFragment>
        implements ValueSupplier<TaskFilterFragment> {
    public static final TaskFilterFragmentFactory INSTANCE = new TaskFilterFragmentFactory();

    @Override
    public final TaskFilterFragment invoke() {
        return new TaskFilterFragment();
    }

    public TaskFilterFragmentFactory() {
        super(0);
    }
}
