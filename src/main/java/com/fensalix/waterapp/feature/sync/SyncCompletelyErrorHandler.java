package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.qb2;
import com.fensalix.waterapp.feature.payment.y03;

public final class SyncCompletelyErrorHandler<T> implements qb2<Throwable> {
    public static final SyncCompletelyErrorHandler INSTANCE = new SyncCompletelyErrorHandler();

    @Override
    public final void a(Throwable oops) {
        y03.a(oops, "Failed to syncCompletely!");
        // Failure is passed before Idle; swapping them would leave Failure as the last status
        // sent.
        SyncService.Companion.getStatus().a(SyncService.SyncState.Failure);
        SyncService.Companion.getStatus().a(SyncService.SyncState.Idle);
    }
}
