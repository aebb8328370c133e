/*
 * Keeps a running minimum in the holder's b field: a value passed to a replaces b only when it is
 * smaller. The holder is shared by reference with whoever constructed this object.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.ea2;
import com.fensalix.waterapp.feature.payment.ia2;
import com.fensalix.waterapp.feature.payment.nl2;
import com.fensalix.waterapp.feature.payment.sb2;
import kotlin.jvm.internal.Intrinsics;

public final class MinimumIdTracker<T, R> implements sb2<Long, ia2> {
    public final nl2 holder;

    @Override
    public final ea2 a(Long it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        long value = it;
        nl2 ref = holder;

        // With b at 5, passing 3 sets b to 3, while passing 5 or 7 leaves it at 5.
        if (value < ref.b) {
            ref.b = it;
        }

        return ea2.f();
    }

    public MinimumIdTracker(nl2 holder) {
        this.holder = holder;
    }
}
