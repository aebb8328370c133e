/*
 * Shared listener for importance changes on the task editor. Each change logs
 * Analytics.Event.DEFAULT no matter which level is chosen, then returns Unit.
 */
package com.fensalix.waterapp.feature.task.edit;

import com.fensalix.waterapp.feature.payment.Analytics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ImportanceChangeTracker extends Lambda implements Function1 {
    public static final ImportanceChangeTracker INSTANCE = new ImportanceChangeTracker();

    @Override
    public Object invoke(Object value) {
        // The level arrives boxed as a Number and is unboxed to an int.
        this.onImportanceChanged(((Number) value).intValue());
        return Unit.INSTANCE;
    }

    public final void onImportanceChanged(int level) {
        Analytics.AnalyticsLogger.logEvent(Analytics.Event.DEFAULT);
    }

    public ImportanceChangeTracker() {
        super(1);
    }
}
