/*
 * Error consumer for the export chain that logs one fixed message and does not pass on the
 * Throwable. A single shared INSTANCE is created when the class loads.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Consumer;

public final class ExportErrorHandler<T> implements Consumer<Throwable> {
    public static final ExportErrorHandler INSTANCE;

    @Override
    public final void accept(final Throwable it) {
        Logger.logMessage("Failed to export data to file.");
    }

    static {
        INSTANCE = new ExportErrorHandler();
    }
}
