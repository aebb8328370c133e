/*
 * Works the same way as MinimumIdTracker: each value passed to a lowers the shared holder's b
 * field when it is smaller, so across calls b keeps the minimum.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.ea2;
import com.fensalix.waterapp.feature.payment.ia2;
import com.fensalix.waterapp.feature.payment.nl2;
import com.fensalix.waterapp.feature.payment.sb2;
import kotlin.jvm.internal.Intrinsics;

public final class MinimumIdUpdater<T, R> implements sb2<Long, ia2> {
    public final nl2 holder;

    @Override
    public final ea2 a(Long it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        long value = it.longValue();
        nl2 ref = holder;
        // Equal values leave b unchanged; with b at 8, passing 2 sets it to 2.
        if (value < ref.b) {
            ref.b = it.longValue();
        }

        return ea2.f();
    }

    public MinimumIdUpdater(nl2 holder) {
        this.holder = holder;
    }
}
